/*
 * Holds the fully qualified name of java.lang.Override as a string constant.
 */
package com.alibaba.bizworks.ads.bitrans.framework

object JavaAnnos {

    /**
     * java.lang.Override
     */
    const val OVERRIDE = "java.lang.Override"
}
