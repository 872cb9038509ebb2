/*
 * Holds the fully qualified names of four JDK classes as compile-time string constants.
 */
package com.alibaba.bizworks.ads.bitrans.framework

object JavaCls {

    const val OBJECT = "java.lang.Object"

    const val LIST = "java.util.List"

    const val ARRAY_LIST = "java.util.ArrayList"

    const val OBJECTS = "java.util.Objects"

}
