/*
 * Holds the fully qualified name of the OpenFeign FeignClient annotation and, in a nested object,
 * two of its attribute names.
 */
package com.alibaba.bizworks.ads.bitrans.framework

object FeignAnnos {

    /**
     * org.springframework.cloud.openfeign.FeignClient
     */
    const val FEIGN_CLIENT = "org.springframework.cloud.openfeign.FeignClient"

    /**
     * @FeignClient注解字段
     */
    object FeignClientAttr {
        const val PATH = "path"
        const val CONTEXT_ID = "contextId"
    }
}
