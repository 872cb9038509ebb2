/*
 * Renders each node of a deployment tree by unwrapping the node's user object and dispatching on
 * its type to one of three overloaded render methods. Plain strings and environment types get a
 * folder icon, and concrete environments get a file icon. Each render method sets the icon and
 * then appends text fragments to the cell. Nodes with a null user object, or of any other type,
 * stay empty.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow.deployment

import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.BwEnvironment
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.EnvironmentType
import com.intellij.icons.AllIcons
import com.intellij.ui.ColoredTreeCellRenderer
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.ui.tree.TreeUtil
import javax.swing.JTree

class DeploymentCellRender : ColoredTreeCellRenderer() {

    init {
        // A non-opaque cell lets the tree's own background and selection painting show through.
        isOpaque = false
    }

    override fun customizeCellRenderer(
        tree: JTree,
        value: Any?,
        selected: Boolean,
        expanded: Boolean,
        leaf: Boolean,
        row: Int,
        hasFocus: Boolean
    ) {
        // If the node carries no user object, the method returns before any icon or text is set.
        val userObject = TreeUtil.getUserObject(value) ?: return
        when (userObject) {
            is String -> {
                render(userObject as String)
            }
            is EnvironmentType -> {
                render(userObject)
            }
            is BwEnvironment -> {
                render(userObject)
            }
            else -> {

            }
        }
    }

    private fun render(string: String) {
        icon = AllIcons.Actions.ModuleDirectory
        append(string)
    }

    private fun render(type: EnvironmentType) {
        icon = AllIcons.Actions.ModuleDirectory
        // Only the four listed types get a fixed label; any other value shows the folder icon with
        // no text.
        when (type) {
            EnvironmentType.DEVELOP -> append("开发环境")
            EnvironmentType.TESTING -> append("测试环境")
            EnvironmentType.STAG -> append("预发环境")
            EnvironmentType.PRODUCTION -> append("生产环境")
            else -> {
            }
        }
    }


    private fun render(environment: BwEnvironment) {
        icon = AllIcons.Actions.FindEntireFile
        // Renders as "name  code", for example "shop  42", with the code grayed. A null name
        // becomes an empty string, so only the spacing and code show.
        append(environment.name ?: "")
        append("  ")
        append(environment.environmentCode.toString(), SimpleTextAttributes.GRAYED_ATTRIBUTES)
    }

    companion object {
        private const val serialVersionUID: Long = -1424127013718877053L
    }
}
