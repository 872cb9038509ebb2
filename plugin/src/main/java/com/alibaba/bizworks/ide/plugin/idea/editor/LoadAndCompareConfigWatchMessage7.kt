/*
 * Returns the stored message unchanged on every call, as a string-producing function.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

class LoadAndCompareConfigWatchMessage7(private val msg: String) : () -> String {
    override fun invoke(): String {
        return msg
    }
}
