package com.alibaba.bizworks.ads.meta.lang.api

/**
 * Rest API 的请求头参数
 */
class ApiRestHeader {
    /**
     * header的key
     */
    var key: String? = null

    /**
     * 是否必须的. Unlike query and path, the Java accessors are getIsRequired / setIsRequired.
     */
    @get:JvmName("getIsRequired")
    @set:JvmName("setIsRequired")
    var isRequired: Boolean? = null
}
