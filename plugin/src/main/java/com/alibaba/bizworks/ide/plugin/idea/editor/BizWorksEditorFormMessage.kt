/*
 * Wraps a fixed string as a no-argument function that always returns it unchanged.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

class BizWorksEditorFormMessage(private val msg: String) : () -> String {
    override fun invoke(): String {
        return msg
    }
}
