/*
 * A tree model that, while its filter flag is on, asks InvisibleNode parents for visible-only
 * children and counts, so a JTree lists only visible nodes. Other parents, and the model when the
 * flag is off, use plain TreeNode lookups.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow.diff

import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreeNode

class InvisibleTreeModel @JvmOverloads constructor(root: TreeNode?, asksAllowsChildren: Boolean = false, var isActivatedFilter: Boolean = false) : DefaultTreeModel(root, asksAllowsChildren) {

    /**
     * Only flips the flag. No model event is fired here, so the view keeps its old structure until
     * something reloads it.
     */
    fun activateFilter(newValue: Boolean) {
        isActivatedFilter = newValue
    }

    override fun getChild(parent: Any, index: Int): Any {
        if (isActivatedFilter && parent is InvisibleNode) {
            return parent.getChildAt(index, isActivatedFilter)
        }
        return (parent as TreeNode).getChildAt(index)
    }

    /**
     * Must apply the same filter as getChild, so the indices a JTree asks for stay below the count
     * it receives.
     */
    override fun getChildCount(parent: Any): Int {
        if (isActivatedFilter && parent is InvisibleNode) {
            return parent.getChildCount(isActivatedFilter)
        }
        return (parent as TreeNode).childCount
    }

    companion object {
        private const val serialVersionUID = 9121867503373388591L
    }
}
