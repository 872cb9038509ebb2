/*
 * Deferred action that saves the editor's currently selected arch pattern through the editor.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

internal class BizWorksEditorFormArchPatternSave(

    private val editor: BizWorksEditorForm

) : () -> Unit {
    override fun invoke() {
        editor.saveArchPattern(editor.selectedArchPattern)
    }
}
