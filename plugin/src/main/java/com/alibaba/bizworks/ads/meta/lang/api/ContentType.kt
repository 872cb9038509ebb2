package com.alibaba.bizworks.ads.meta.lang.api

/**
 * content type字符串常量
 */
object ContentType {
    /**
     * APPLICATION_JSON_VALUE
     */
    const val APPLICATION_JSON = "application/json" //MediaType.APPLICATION_JSON_VALUE

    /**
     * APPLICATION_XML_VALUE
     */
    const val APPLICATION_XML = "application/xml" //MediaType.APPLICATION_XML_VALUE

    /**
     * ALL
     */
    const val ALL = "*/*" //MediaType.ALL_VALUE
}
