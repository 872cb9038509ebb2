package com.alibaba.bizworks.ide.plugin.idea.toolwindow.deployment

import com.intellij.uiDesigner.core.GridConstraints
import com.intellij.uiDesigner.core.GridLayoutManager
import java.awt.Insets
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

class LogForm {
    var rootPanel: JPanel? = null
    var urlLabel: JLabel? = null
    var logLabel: JLabel? = null

    init {
        `$$$setupUI$$$`()
    }

    fun `$$$getRootComponent$$$`(): JComponent? {
        return rootPanel
    }

    private fun `$$$setupUI$$$`() {
        val panel = JPanel()
        rootPanel = panel
        panel.setLayout(GridLayoutManager(2, 1, Insets(0, 0, 0, 0), -1, -1))
        val log = JLabel()
        logLabel = log
        log.text = ""
        panel.add(
            log, GridConstraints(
                0,
                0,
                1,
                1,
                GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED,
                GridConstraints.SIZEPOLICY_FIXED,
                null,
                null,
                null
            )
        )
        val url = JLabel()
        urlLabel = url
        url.text = ""
        panel.add(
            url, GridConstraints(
                1,
                0,
                1,
                1,
                GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED,
                GridConstraints.SIZEPOLICY_FIXED,
                null,
                null,
                null
            )
        )
    }

}
