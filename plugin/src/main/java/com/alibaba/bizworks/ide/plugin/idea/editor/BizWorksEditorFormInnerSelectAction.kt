/*
 * Deferred action that sets the combo box's selected item; a null item is passed straight to
 * Swing.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

import javax.swing.JComboBox

internal class BizWorksEditorFormInnerSelectAction(
    private val combo: JComboBox<*>,
    private val item: Any?
) : () -> Unit {
    override fun invoke() {
        combo.selectedItem = item
    }
}
