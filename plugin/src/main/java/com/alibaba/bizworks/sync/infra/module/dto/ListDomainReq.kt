/*
 * Request for listing a project's domains with search, ordering, paging and an excludeDepended
 * flag; every field defaults to null.
 */
package com.alibaba.bizworks.sync.infra.module.dto

data class ListDomainReq(
    var projectCode: String? = null,
    var searchTerm: String? = null,
    var orderBy: String? = null,
    var sortType: String? = null,
    var pageNumber: Int? = null,
    var pageSize: Int? = null,
    var excludeDepended: Boolean? = null,
)
