/*
 * Declares a contract that turns a JavaElement of any type argument into an adapter object or a
 * string.
 */
package com.alibaba.bizworks.csi.parser.core.java

import com.alibaba.bizworks.ads.code.java.JavaElement

/**
 * 转换bo为功能对象
 */
interface Csi2AdapterCreator {
    fun toAdapter(csi: JavaElement<*>): Any
    fun toString(csi: JavaElement<*>): String
}
