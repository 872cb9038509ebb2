package com.alibaba.bizworks.sync.infra.module.dto

/**
 * Equality and hashCode cover all nine var fields, so changing one after use as a map or set key
 * loses it.
 */
data class ListPbcVersionsReq(
    /**
     * 租户Id
     */
    var tenantId: String? = null,

    /**
     * 用户Id
     */
    var userId: String? = null,

    /**
     * Project Code
     */
    var projectCode: String? = null,

    /**
     * BC Code
     */
    var BusinessCapabilityCode: String? = null,

    /**
     * 用户输入的查询搜索项,多个空格隔开,例如版本号,创建人,创建時間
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
)
