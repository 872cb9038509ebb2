/*
 * Holds a REST response's name, content type and nested schema holder, all null by default.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.apimeta.rest

class ApiRestResponseDTO {
    var name: String? = null
    var contentType: String? = null
    var restResponseSchemaDTO: ApiRestResponseSchemaDTO? = null
}
