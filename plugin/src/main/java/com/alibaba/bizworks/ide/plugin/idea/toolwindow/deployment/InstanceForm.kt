package com.alibaba.bizworks.ide.plugin.idea.toolwindow.deployment

import com.intellij.uiDesigner.core.GridConstraints
import com.intellij.uiDesigner.core.GridLayoutManager
import java.awt.Insets
import javax.swing.JButton
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

class InstanceForm {
    var rootPanel: JPanel? = null
    var runButton: JButton? = null
    var branchComboBox: JComboBox<String>? = null
    var instanceInfoText: JLabel? = null
    var appNameLabel: JLabel? = null
    var appCodeLabel: JLabel? = null
    var branchLabel: JLabel? = null

    init {
        // init ui components
        `$$$setupUI$$$`()
    }

    fun `$$$getRootComponent$$$`(): JComponent? {
        return rootPanel
    }

    private fun `$$$setupUI$$$`() {
        val panel = JPanel()
        rootPanel = panel
        panel.setLayout(GridLayoutManager(3, 3, Insets(0, 0, 0, 0), -1, -1))
        val appName = JLabel()
        appNameLabel = appName
        appName.text = "                  "
        panel.add(
            appName, GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null
            )
        )
        val appCode = JLabel()
        appCodeLabel = appCode
        appCode.text = "                  "
        panel.add(
            appCode, GridConstraints(
                0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null
            )
        )
        val button = JButton()
        runButton = button
        button.isEnabled = true
        button.text = " 运行"
        panel.add(
            button, GridConstraints(
                0, 2, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK or
                        GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null
            )
        )
        val comboBox = JComboBox<String>()
        branchComboBox = comboBox
        panel.add(
            comboBox, GridConstraints(
                1, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null
            )
        )
        val branch = JLabel()
        branchLabel = branch
        branch.text = "    代码分支"
        panel.add(
            branch, GridConstraints(
                1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null
            )
        )
        val instanceInfo = JLabel()
        instanceInfoText = instanceInfo
        instanceInfo.text = ""
        panel.add(
            instanceInfo, GridConstraints(
                2, 0, 1, 3, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null
            )
        )
    }
}
