/*
 * Holds the parameters for a paged metadata listing scoped to one business capability code and
 * version within a project.
 */
package com.alibaba.bizworks.sync.infra.meta.request

data class ListMetaInBusinessReq(
    var projectCode: String? = null,
    var businessCapabilityCode: String? = null,
    var businessCapabilityVersion: String? = null,
    var pageNumber: Int = 1,
    var pageSize: Int = 500,
    var getSuper: Boolean = false
)
