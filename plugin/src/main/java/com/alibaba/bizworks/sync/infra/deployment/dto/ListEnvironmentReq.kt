/*
 * Carries optional paging, ordering, grouping, and project or application filters for listing
 * environments; every field defaults to null.
 */
package com.alibaba.bizworks.sync.infra.deployment.dto

data class ListEnvironmentReq(
    var pageNumber: Int? = null,
    var pageSize: Int? = null,
    var projectCode: String? = null,
    var order: String? = null,
    var orderBy: List<String>? = null,
    var groupBy: String? = null,
    var applicationCode: String? = null,
)
