/*
 * Switches the editor form between a loading state and a ready state, chosen by the flag fixed at
 * construction.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

internal class BizWorksEditorFormRefreshUIForInitData(private val initFinished: Boolean, private val editorForm: BizWorksEditorForm) : () -> Unit {
    override fun invoke() {
        if (initFinished) {
            editorForm.loadingJLabel.isVisible = false
            // This branch re-enables none of the controls that the other branch disables; it only
            // hides the label and calls refreshUI.
            editorForm.refreshUI()
        } else {
            editorForm.loadingJLabel.isVisible = true
            // Lock every selector and the module table area while data is still loading.
            editorForm.archPatternComboBox.isEnabled = false
            editorForm.projectComboBox.isEnabled = false
            editorForm.appComboBox.isEnabled = false
            editorForm.appVersionComboBox.isEnabled = false
            editorForm.moduleTable.isEnabled = false
            editorForm.tableScroll.isEnabled = false
            editorForm.tableJPanel.isEnabled = false
        }
    }
}
