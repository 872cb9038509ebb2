/*
 * Holds the REST binding of one API method: path, HTTP method, version and name, plus request and
 * response DTOs. Three fields are deprecated with an empty message.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.apimeta

import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.rest.ApiRestRequestDTO
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.rest.ApiRestResponseDTO

class ApiRestExtDTO {

    var path: String? = null

    var method: String? = null

    var version: String? = null

    var name: String? = null

    @Deprecated("")
    var displayName: String? = null

    @Deprecated("")
    var refModuleVersion: String? = null

    @Deprecated("")
    var refModuleReversionId: String? = null

    var apiRestRequest: ApiRestRequestDTO? = null

    var apiRestResponse: ApiRestResponseDTO? = null
}
