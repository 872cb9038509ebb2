package com.alibaba.bizworks.ads.meta.lang.api

/**
 * ApiRest 协议
 */
class ApiRestExt {
    /**
     * URI的path
     */
    var path: String? = null

    /**
     * http方法名 get post put
     */
    var method: String? = null

    /**
     * 名称
     */
    var name: String? = null

    /**
     * 显示名称
     */
    var displayName: String? = null

    /**
     * 版本
     */
    var version: String? = null

    //module version and id
    var refModuleVersion: String? = null

    /**
     * Pairs with refModuleVersion to identify the referenced module.
     */
    var refModuleReversionId: String? = null

    /**
     * Holds the header, query and path parameters and the body.
     */
    var apiRestRequest: ApiRestRequest? = null

    var apiRestResponse: ApiRestResponse? = null
}
