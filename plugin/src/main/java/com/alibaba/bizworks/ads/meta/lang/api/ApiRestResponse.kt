package com.alibaba.bizworks.ads.meta.lang.api

/**
 * Rest API 的返回类型
 */
class ApiRestResponse {
    /**
     * 返回内容对象的名称
     */
    var name: String? = null

    /**
     * content type
     */
    var contentType: String? = null

}
