/*
 * Lazy log message supplier that returns the given text unchanged.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

public class BizWorksEditorFormLoadAndCompareConfigText(private val msg: String) :
    () -> String? {
    override fun invoke(): String {
        return msg
    }
}
