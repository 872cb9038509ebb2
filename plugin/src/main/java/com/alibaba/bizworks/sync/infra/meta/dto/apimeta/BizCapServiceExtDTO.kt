/*
 * Mutable holder for a business-capability interface, adding project, app, capability, package,
 * version and revision identifiers and two method lists to MetaDTO.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.apimeta

import com.alibaba.bizworks.sync.infra.meta.dto.meta.MetaDTO

/**
 * 业务能力接口DTO
 *
 */
class BizCapServiceExtDTO : MetaDTO() {

    var appCode: String? = null

    var bizCapCode: String? = null

    var pkg: String? = null

    var baseUrl: String? = null

    var bizCapReversionId: String? = null

    var id: String? = null

    var projectCode: String? = null
    var version: String? = null

    var nameSpace: String? = null

    var status: String? = null

    var reversionId: String? = null

    var description: String? = null

    /**
     * Defaults to an empty list, whereas serviceMethodExtList defaults to null, so readers must
     * handle both.
     */
    var apiMethodExtDTOList: List<AppServiceMethodExtDTO>? = ArrayList()

    /**
     * 方法列表
     */
    var serviceMethodExtList: List<ServiceMethodExtDTO>? = null
}
