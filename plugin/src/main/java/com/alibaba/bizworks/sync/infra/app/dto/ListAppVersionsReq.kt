/*
 * Holds the query for listing one application's versions in a project: sort fields, a sort
 * direction, and page number and size.
 */
package com.alibaba.bizworks.sync.infra.app.dto

/**
 * It matches the application list request except for the added applicationCode.
 */
data class ListAppVersionsReq(
    /**
     * 项目code
     */
    var projectCode: String? = null,

    /**
     * 应用code
     */
    var applicationCode: String? = null,

    /**
     * 排序字段
     */
    var orderBy: List<String>? = null,

    /**
     * 排序方向
     */
    var order: String? = null,

    /**
     * 第几页
     */
    var pageNumber: Int? = null,

    /**
     * 每页数量
     */
    var pageSize: Int? = null
)
