/*
 * Mutable holder for an application service and its methods, adding project, app, domain, package,
 * version and revision identifiers to MetaDTO.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.apimeta

import com.alibaba.bizworks.sync.infra.meta.dto.meta.MetaDTO

/**
 * 逻辑服务DTO
 *
 */
class AppServiceExtDTO : MetaDTO() {

    var baseUrl: String? = null

    var description: String? = null

    /**
     * Starts as an empty list rather than null, though it can still be set to null.
     */
    var appServiceMethodExtDTOList: List<AppServiceMethodExtDTO>? = ArrayList()

    var projectCode: String? = null

    var appCode: String? = null

    var pkg: String? = null

    var domainCode: String? = null

    var domainReversionId: String? = null

    var id: String? = null

    var version: String? = null

    var nameSpace: String? = null

    var status: String? = null

    var reversionId: String? = null

}
