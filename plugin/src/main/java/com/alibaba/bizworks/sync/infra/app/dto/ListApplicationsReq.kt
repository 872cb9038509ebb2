/*
 * Holds the query for listing a project's applications: a list of sort fields, one sort direction
 * string, and page number and page size.
 */
package com.alibaba.bizworks.sync.infra.app.dto

data class ListApplicationsReq(
    /**
     * 项目code
     */
    var projectCode: String? = null,

    /**
     * 排序的字段集合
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
