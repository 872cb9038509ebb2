package com.alibaba.bizworks.ads.meta.lang.api

/**
 * Rest API 的路径参数
 */
class ApiRestPath {
    /**
     * path的key
     */
    var key: String? = null

    /**
     * 是否必须的
     */
    var isRequired: Boolean? = null
}
