/*
 * Keeps the strings value, name and key as compile-time constants, so every reference shares one
 * spelling.
 */
package com.alibaba.bizworks.ads.bitrans.framework

object CommonsAnnoAttr {

    /**
     * 字段：value
     */
    const val VALUE = "value"

    /**
     * 字段：name
     */
    const val NAME = "name"

    /**
     * 字段：key
     */
    const val KEY = "key"

}
