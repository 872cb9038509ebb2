/*
 * Lazy log message marking the start of a step: the prefix followed by start.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

public class BizWorksEditorFormInitDefaultUiStart(
    private val msgPrefix: String
) : () -> String? {
    override fun invoke(): String {
        return "$msgPrefix start"
    }
}
