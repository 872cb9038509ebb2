/*
 * Holds the fully qualified names of Spring's ObjectUtils and Assert utility classes as string
 * constants.
 */
package com.alibaba.bizworks.ads.bitrans.framework

object SpringCls {

    /**
     * org.springframework.util.ObjectUtils
     */
    const val OBJECT_UTILS = "org.springframework.util.ObjectUtils"

    /**
     * org.springframework.util.Assert
     */
    const val ASSERT = "org.springframework.util.Assert"
}
