/*
 * Draws each diff-tree row as text with an optional gray style and a colored state icon. A node's
 * user object is either a String or a DiffCommon.TreeData, and for TreeData the isScan flag picks
 * its left or right text. A state suffix after STATE_SEPARATOR is turned into a label marker.
 * Marked text, or text containing a full-width colon, then goes to dealRound, which removes the
 * marker, grays the text and picks a yellow, green or red icon. All displayed text is capped by
 * dealTooLongString.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow.diff

import com.intellij.ui.ColoredTreeCellRenderer
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.ui.tree.TreeUtil
import icons.BizWorksIcons
import javax.swing.JTree

/**
 * Only true selects TreeData.left; false and null both select TreeData.right.
 */
class DiffTreeCellRender(private val isScan: Boolean? = false): ColoredTreeCellRenderer() {

    init {
        isOpaque = false
    }

    override fun customizeCellRenderer(tree: JTree, value: Any?, selected: Boolean, expanded: Boolean, leaf: Boolean, row: Int, hasFocus: Boolean) {
        // A node with no user object, or with one that is neither String nor TreeData, gets no
        // text.
        val nodeValue = TreeUtil.getUserObject(value) ?: return
        if (nodeValue is String) {
            render(nodeValue)
        } else if (nodeValue is DiffCommon.TreeData) {
            render(nodeValue)
        }
    }

    private fun render(treeData: DiffCommon.TreeData) {
        if (isScan == true) {
            render(treeData.left)
        } else {
            render(treeData.right)
        }
    }

    private fun render(string: String) {
        var string: String = string
        if (string.contains(STATE_SEPARATOR)) {
            val split = string.split(STATE_SEPARATOR)
            // For example, "Foo_^_created" becomes "Foo" + CREATE_LABEL + "⚫". An unknown or empty
            // state leaves just "Foo", and anything after a second separator is dropped.
            string = split[0]
            when (split[1]) {
                "modified" -> {
                    string += MODIFIED_LABEL+"⚫"
                }
                "created" -> {
                    string += CREATE_LABEL+"⚫"
                }
                "deleted" -> {
                    string += DELETED_LABEL+"⚫"
                }
            }
        }
        // Text with neither a marker nor a full-width colon is shown in the default style.
        if (!string.contains(MODIFIED_LABEL) && !string.contains(CREATE_LABEL) && !string.contains(DELETED_LABEL) && !string.contains("：")) {
            append(dealTooLongString(string))
        } else {
            if (string.contains("：")){
                // Only the parts before the first colon and between the first and second colons
                // are used. The prefix stays in the normal style and the rest is grayed.
                val data = string.split("：")
                append(data[0])
                append("  ")
                dealRound(data[1])
            } else {
                dealRound(string)
            }
        }
    }

    /**
     * Text after the marker, including the "⚫", is discarded. When several markers are present,
     * modified wins over created, which wins over deleted.
     */
    private fun dealRound(string: String) {
        if (string.contains(MODIFIED_LABEL)) {
            val split = string.split(MODIFIED_LABEL)
            append(dealTooLongString(split[0]), SimpleTextAttributes.GRAYED_ATTRIBUTES)
            icon = BizWorksIcons.YELLOW_ICON
        } else if (string.contains(CREATE_LABEL)) {
            val split = string.split(CREATE_LABEL)
            append(dealTooLongString(split[0]), SimpleTextAttributes.GRAYED_ATTRIBUTES)
            icon = BizWorksIcons.GREEN_ICON
        } else if (string.contains(DELETED_LABEL)) {
            val split = string.split(DELETED_LABEL)
            append(dealTooLongString(split[0]), SimpleTextAttributes.GRAYED_ATTRIBUTES)
            icon = BizWorksIcons.RED_ICON
        } else {
            append(dealTooLongString(string), SimpleTextAttributes.GRAYED_ATTRIBUTES)
        }
    }

    private fun dealTooLongString(value: String): String {
        // A 35-character value becomes its first 28 characters plus "..." (31 characters), while a
        // value of exactly 30 characters is kept as is.
        if (value.length > 30) {
            val s = value.substring(0, 28)
            return "$s..."
        }
        return value
    }

    companion object {
        private const val serialVersionUID = -1424127013718877053L
        /**
         * These markers are plain text sequences, so a name that happens to contain one of them is
         * treated as carrying that state.
         */
        const val STATE_SEPARATOR = "_^_"
        const val MODIFIED_LABEL = "__&__"
        const val CREATE_LABEL = "__*__"
        const val DELETED_LABEL = "__%__"
    }

}
