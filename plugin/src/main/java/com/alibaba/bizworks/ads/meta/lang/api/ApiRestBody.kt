package com.alibaba.bizworks.ads.meta.lang.api

/**
 * Rest API 的请求体
 */
class ApiRestBody {
    /**
     * 声明内容对象的名称
     */
    var name: String? = null

    /**
     * 请求的 HTTP header Content-Type
     */
    var contentType: String? = null
}
