/*
 * Draws each API tree row: folders get a folder icon and their full name, and HTTP APIs get a bold
 * colour-coded method, the API method's display name and a grey path. customizeCellRenderer
 * unwraps the node's user object and picks a render overload by its runtime type, and each
 * overload appends text fragments to this renderer.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow.api

import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiFolder
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.HttpApi
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.http.HttpMethod
import com.intellij.icons.AllIcons
import com.intellij.ui.ColoredTreeCellRenderer
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.ui.tree.TreeUtil
import java.awt.Color
import java.awt.Font
import java.io.Serial
import javax.swing.JTree

class ApiTreeCellRender : ColoredTreeCellRenderer() {

    init {
        // A non-opaque renderer paints no background of its own, so the tree's background shows
        // behind the row.
        isOpaque = false;
    }

    override fun customizeCellRenderer(
        tree: JTree, value: Any?, selected: Boolean,
        expanded: Boolean, leaf: Boolean, row: Int, hasFocus: Boolean,
    ) {
        val userObject = TreeUtil.getUserObject(value)
        // Nodes with no user object, such as the model's bare root, append nothing, and neither do
        // user objects of any type other than the two below.
        if(userObject == null){
            return
        }

        when(userObject){
            is ApiFolder -> {
                render(userObject);
            }
            is HttpApi -> {
                render(userObject);
            }
        }

    }

    private fun render(apiFolder: ApiFolder){
        icon = AllIcons.Nodes.Folder
        append(apiFolder.fullApiFolderName?:"");
    }

    private fun render(api:HttpApi){
        val method = api.method
        // GET is green and DELETE red; any other value, including a null method, is orange, and a
        // null method appends empty text.
        when(method){
            HttpMethod.GET -> {
                append(method?.name ?: "", SimpleTextAttributes(Font.BOLD, Color.GREEN));
            }
            HttpMethod.DELETE -> {
                append(method?.name ?: "", SimpleTextAttributes(Font.BOLD, Color.RED));
            }
            else -> {
                append(method?.name ?: "", SimpleTextAttributes(Font.BOLD, Color.ORANGE));
            }
        }

        // Two spaces separate method, display name and path; a null path leaves the trailing gap.
        append("  ");
        append(api.apiMethod?.displayName ?: "");
        append("  ");
        api.path?.let { append(it, SimpleTextAttributes.GRAYED_ATTRIBUTES); }
    }

    companion object {
        @Serial
        private const val serialVersionUID: Long = -1024222933450955580L
    }
}
