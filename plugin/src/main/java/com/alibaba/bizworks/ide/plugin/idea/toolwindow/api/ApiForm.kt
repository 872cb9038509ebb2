package com.alibaba.bizworks.ide.plugin.idea.toolwindow.api

import com.intellij.uiDesigner.core.GridConstraints
import com.intellij.uiDesigner.core.GridLayoutManager

import java.awt.Insets

import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

class ApiForm {
    var rootPanel: JPanel? = null
   var contentLabel: JLabel? = null
    init {
        this.setupUI()
    }

    private fun setupUI() {
        val label = JLabel()
        this.rootPanel = JPanel()
        this.rootPanel!!.setLayout(GridLayoutManager(1, 4, Insets(0, 0, 0, 0), -1, -1, false, false))
        this.contentLabel = label
        label.setText("    ")
        this.rootPanel!!.add(label, GridConstraints(0, 0, 1, 4, 8, 0, 0, 0, null, null, null))
    }


    fun `$$$getRootComponent$$$`(): JComponent? {
        return this.rootPanel
    }

}
