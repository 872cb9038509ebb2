package com.alibaba.bizworks.ads.meta.lang.api

/**
 * Rest API 的查询参数
 */
class ApiRestQuery {
    /**
     * query的key
     */
    var key: String? = null

    /**
     * 是否必须的
     */
    var isRequired: Boolean? = null
}
