/*
 * Shows a caller-supplied Swing component in an IntelliJ dialog with a localized title, no bottom
 * buttons and a 1200x600 preferred size.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow.diff

import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.intellij.openapi.ui.DialogWrapper
import java.awt.Dimension
import java.awt.event.ActionListener
import javax.swing.Action
import javax.swing.JComponent

private const val DIMENSION_SERVICE_KEY = "#com.alibaba.bizworks.ide.plugin.idea.toolwindow.diff.DiffDialogWrapper"

class DiffDialogWrapper(private val panel: JComponent) : DialogWrapper(true) {

    init {
        title = MsgBundle.message("dialog.diff.name")
        // DialogWrapper.init builds the dialog and calls createCenterPanel, so the title and panel
        // must be ready before it runs.
        init()
    }

    override fun createCenterPanel(): JComponent {
        return panel
    }

    override fun createActions(): Array<Action> {
        // An empty array leaves the dialog without OK or Cancel buttons.
        return arrayOf()
    }

    override fun createCancelAction(): ActionListener {
        // Cancellation still goes through doCancelAction even though no Cancel button exists.
        return ActionListener { doCancelAction(it) }
    }

    override fun getPreferredSize(): Dimension {
        return Dimension(1200, 600)
    }

    override fun getDimensionServiceKey(): String {
        // The platform's dimension service remembers the dialog's size and location under this
        // key.
        return DIMENSION_SERVICE_KEY
    }
}
