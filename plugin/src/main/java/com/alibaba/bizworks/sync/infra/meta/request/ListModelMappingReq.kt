/*
 * Holds project, domain, version and source-type filters plus paging for a model-mapping list
 * request.
 */
package com.alibaba.bizworks.sync.infra.meta.request

/**
 * Paging defaults to page 1 of 500 items, and the other fields default to null.
 */
data class ListModelMappingReq(
    /**
     * 模块所在的项目名称
     */
    var projectCode: String? = null,

    /**
     * 领域名称
     */
    var domainCode: String? = null,

    /**
     * 领域版本，beta版本， default版本
     */
    var domainVersion: String? = null,

    var pageNumber: Int = 1,

    var pageSize: Int = 500,
    var sourceType: String?=null
)
