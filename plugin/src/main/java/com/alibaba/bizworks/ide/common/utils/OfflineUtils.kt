/*
 * Reads the bizworks.offline registry flag, defaulting to false, on each call, and runs a block
 * only in offline or only in online mode.
 */
package com.alibaba.bizworks.ide.common.utils

object OfflineUtils {
    @JvmStatic
    fun isOffline(): Boolean {
        return RegistryUtil.booleanValue("bizworks.offline", false)
    }

    @JvmStatic
    inline fun offline(action: () -> Unit) {
        if (isOffline()) {
            action()
        }
    }

    @JvmStatic
    inline fun onLine(action: () -> Unit) {
        if (!isOffline()) {
            action()
        }
    }
}
