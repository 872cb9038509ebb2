/*
 * Request for a paged list of one domain's versions within a project; every field defaults to
 * null.
 */
package com.alibaba.bizworks.sync.infra.module.dto

data class ListDomainVersionsReq(
    var projectCode: String? = null,
    var domainCode: String? = null,
    var pageNumber: Int? = null,
    var pageSize: Int? = null,
)
