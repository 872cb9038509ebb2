package com.alibaba.bizworks.ads.meta.lang.api

import com.alibaba.bizworks.ads.meta.lang.element.MdMethod

/**
 * 方法隶属服务
 */
open class AppServiceMethodExt {
    /**
     * method
     */
    var method: MdMethod? = null

    /**
     * ApiRest 协议
     */
    var apiRestExtDTO: ApiRestExt? = null

}
