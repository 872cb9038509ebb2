/*
 * Returns the stored message unchanged each time it is invoked, so it acts as a deferred message
 * supplier.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

class BizWorksEditorFormSpecialWatchInDev2(private val msg: String) : () -> String {
    override fun invoke(): String = msg
}
