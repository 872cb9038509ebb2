/*
 * Holds the query parameters for listing PBCs: project, free-text search terms, sort field and
 * direction, paging, tenant and user.
 */
package com.alibaba.bizworks.sync.infra.module.dto

/**
 * Every property is mutable and defaults to null, so an empty request can be created and filled
 * one field at a time.
 */
data class ListPbcReq(
    /**
     * 项目编码
     */
    var projectCode: String? = null,

    /**
     * 用户输入的查询搜索项,多个空格隔开,例如名称,编码,负责人,创建人,描述
     */
    var searchTerm: String? = null,

    /**
     * 查询排序字段
     */
    var orderBy: String? = null,

    /**
     * 查询排序 desc 或 asc
     */
    var sortType: String? = null,

    /**
     * 页码
     */
    var pageNumber: Int? = null,

    /**
     * 页大小
     */
    var pageSize: Int? = null,

    /**
     * 租户Id
     */
    var tenantId: String? = null,

    /**
     * 用户Id
     */
    var userId: String? = null,
)
