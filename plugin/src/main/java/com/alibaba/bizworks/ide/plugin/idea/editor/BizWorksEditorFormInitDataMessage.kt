/*
 * Message supplier that returns the stored, possibly null, message unchanged.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

internal class BizWorksEditorFormInitDataMessage(

    private val msg: String?

) : () -> String? {
    override fun invoke(): String? {
        return msg
    }
}
