/*
 * Builds a log message by appending " start" to the given prefix.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

class BizWorksEditorFormSpecialWatchInDev1(private val msgPrefix: String) : () -> String {
    override fun invoke(): String = "$msgPrefix start"
}
