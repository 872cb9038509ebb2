/*
 * Replaces all of a combo box's items with the given list, keeping the list's order.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

import javax.swing.DefaultComboBoxModel
import javax.swing.JComboBox

private class BizWorksEditorFormSetRemoteList1(private val comboBox: JComboBox<Any?>, private val valList: List<Any?>) : () -> Unit {
    override fun invoke() {
        comboBox.removeAllItems()
        val model = comboBox.model
        // A DefaultComboBoxModel takes the whole list in one call; any other model gets the items
        // inserted one by one at matching indexes, which keeps the same order.
        if (model is DefaultComboBoxModel<Any?>) {
            model.addAll(valList)
        } else {
            valList.forEachIndexed { index, any ->
                comboBox.insertItemAt(any, index)
            }
        }
    }
}
