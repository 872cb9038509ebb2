/*
 * Draws each row of the config tree from its node's user object. A String group label gets a
 * directory icon and is shown twice, the second copy grayed. A VirtualFile leaf gets a file icon,
 * its name and its full path in gray. Nodes with no user object, or with any other type, draw
 * nothing.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow.appconfig

import com.intellij.icons.AllIcons
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.ColoredTreeCellRenderer
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.ui.tree.TreeUtil
import javax.swing.JTree

class ConfigYamlCellRender : ColoredTreeCellRenderer() {

    init {
        // Non-opaque, so the tree paints the row background and selection behind the text.
        this.isOpaque = false
    }

    override fun customizeCellRenderer(tree: JTree, value: Any?, selected: Boolean, expanded: Boolean, leaf: Boolean, row: Int, hasFocus: Boolean) {
        val userObject: Any = TreeUtil.getUserObject(value) ?: return
        if (userObject is String) {
            render(userObject)
        } else if (userObject is VirtualFile) {
            render(userObject)
        }
    }

    private fun render(string: String) {
        icon = AllIcons.Actions.ModuleDirectory
        append(string)
        this.append("  ")
        append(string, SimpleTextAttributes.GRAYED_ATTRIBUTES)
    }

    private fun render(file: VirtualFile) {
        icon = AllIcons.Actions.FindEntireFile
        append(file.name)
        append("  ")
        append(file.path, SimpleTextAttributes.GRAYED_ATTRIBUTES)
    }

    companion object {
        private const val serialVersionUID = -1424127013718877053L
    }
}
