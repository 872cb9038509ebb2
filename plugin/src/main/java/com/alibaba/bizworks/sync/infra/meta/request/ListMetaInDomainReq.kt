/*
 * Holds the parameters for a paged metadata listing scoped to one domain code and version within a
 * project.
 */
package com.alibaba.bizworks.sync.infra.meta.request

data class ListMetaInDomainReq(
    var projectCode: String? = null,
    var domainCode: String? = null,
    var domainVersion: String? = null,
    var pageNumber: Int = 1,
    var pageSize: Int = 500,
    var getSuper: Boolean = false
)
