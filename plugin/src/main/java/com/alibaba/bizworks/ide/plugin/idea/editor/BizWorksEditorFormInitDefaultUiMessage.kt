/*
 * Lazy log message supplier that returns the given text as is.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

public class BizWorksEditorFormInitDefaultUiMessage(private val msg: String) :
    () -> String? {
    override fun invoke(): String {
        return msg
    }
}
