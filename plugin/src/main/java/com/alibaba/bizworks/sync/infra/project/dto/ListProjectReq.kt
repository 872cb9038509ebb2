/*
 * Criteria for listing projects: search term, ordering and paging, all optional and defaulting to
 * null.
 */
package com.alibaba.bizworks.sync.infra.project.dto

data class ListProjectReq(
    var searchTerm: String? = null,
    var order: String? = null,
    var orderBy: List<String>? = null,
    var pageNumber: Int? = null,
    var pageSize: Int? = null,
)
