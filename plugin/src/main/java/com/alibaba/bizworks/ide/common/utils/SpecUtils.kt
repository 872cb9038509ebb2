/*
 * Reads the bizworks.spec.ddd.strict registry flag, defaulting to true, and runs a block only
 * while it is set.
 */
package com.alibaba.bizworks.ide.common.utils

object SpecUtils {
    @JvmStatic
    fun isDDDStrict(): Boolean {
        return RegistryUtil.booleanValue("bizworks.spec.ddd.strict", true)
    }

    @JvmStatic
    inline fun dddStrict(action: () -> Unit) {
        if (isDDDStrict()) {
            action()
        }
    }
}
