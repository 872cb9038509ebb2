package com.alibaba.bizworks.ads.meta.lang.api

/**
 * Rest API 的请求类型
 */
class ApiRestRequest {

    /**
     * List of header parameters
     */
    var apiRestHeaderList: List<ApiRestHeader> = listOf()

    /**
     * List of query parameters
     */
    var apiRestQueryList: List<ApiRestQuery> = listOf()

    /**
     * List of path parameters
     */
    var apiRestPathList: List<ApiRestPath> = listOf()

    /**
     * Null when no body is declared. The parameter lists default to empty rather than null.
     */
    var apiRestBody: ApiRestBody? = null

}
