/*
 * A tree node whose children can be hidden from index and count queries by clearing their
 * isVisible flag, without removing them from the node. When filtering is off, both filter-aware
 * overloads fall back to the DefaultMutableTreeNode behavior. When it is on, they walk the
 * children in order and count only the visible ones.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow.diff

import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreeNode

class InvisibleNode @JvmOverloads constructor(userObject: Any? = null, allowsChildren: Boolean = true, var isVisible: Boolean = true) : DefaultMutableTreeNode(userObject, allowsChildren) {

    fun getChildAt(index: Int, filterIsActive: Boolean): TreeNode {
        if (!filterIsActive) {
            return super.getChildAt(index)
        }
        // With filtering on, a childless node throws, just as an out-of-range index does.
        if (children == null) {
            throw ArrayIndexOutOfBoundsException("node has no children")
        }

        var realIndex = -1
        var visibleIndex = -1
        val e = children.elements()
        while (e.hasMoreElements()) {
            // Every child must be an InvisibleNode; any other node type causes a
            // ClassCastException.
            val node = e.nextElement() as InvisibleNode
            if (node.isVisible) {
                visibleIndex++
            }
            realIndex++
            if (visibleIndex == index) {
                return children[realIndex]
            }
        }

        // Reached when index is at least the number of visible children.
        throw ArrayIndexOutOfBoundsException("index unmatched")
    }

    fun getChildCount(filterIsActive: Boolean): Int {
        if (!filterIsActive) {
            return super.getChildCount()
        }
        if (children == null) {
            return 0
        }

        var count = 0
        val e = children.elements()
        while (e.hasMoreElements()) {
            val node = e.nextElement() as InvisibleNode
            if (node.isVisible) {
                count++
            }
        }

        return count
    }

    companion object {
        private const val serialVersionUID = -7770463983244928967L
    }
}
