/*
 * Renders each node of a scan-result Swing tree in an IntelliJ tool window, choosing an icon and a
 * label from the node's payload. customizeCellRenderer unwraps the node's user object and
 * dispatches by runtime type to one of the overloaded private render methods. Each render appends
 * a plain primary label, then grayed detail such as a code, type or method signature, separated by
 * two spaces. String payloads are section labels, matched against fixed labels and the keyword
 * list in checkString.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow

import com.alibaba.bizworks.ads.meta.lang.MdReference
import com.alibaba.bizworks.ads.meta.lang.api.MdAppServiceExt
import com.alibaba.bizworks.ads.meta.lang.api.MdBizCapServiceExt
import com.alibaba.bizworks.ads.meta.lang.element.MdField
import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.element.MdParameter
import com.alibaba.bizworks.ads.meta.lang.element.MdRelationship
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.ide.plugin.domain.meta.displayName
import com.intellij.icons.AllIcons
import com.intellij.ui.ColoredTreeCellRenderer
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.ui.tree.TreeUtil

import javax.swing.JTree

class ScanResultTreeCellRender : ColoredTreeCellRenderer() {

    init {
        // Non-opaque so the tree's own background and selection painting show through behind the
        // text.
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
        // A node without a user object renders nothing, leaving the cell empty for that row.
        val userObject = TreeUtil.getUserObject(value) ?: return

        // Payloads of any type not listed here fall through silently, so the row shows no icon and
        // no text.
        when (userObject) {
            is MdModule -> render(userObject)   // 渲染模块节点
            is MdKind -> render(userObject)     // 渲染类别节点
            is MdFile -> render(userObject)     // 渲染文件节点
            is MdField -> render(userObject)    // 渲染字段节点
            is MdMethod -> render(userObject)   // 渲染方法节点
            is MdParameter -> render(userObject)    // 渲染方法参数节点
            is String -> render(userObject)     // 渲染字符串节点
            is MdRelationship -> render(userObject) // 渲染对象关系
            is MdReference -> render(userObject)    // 渲染元数据引用
        }
    }

    private fun render(mdReference: MdReference) {
        icon = AllIcons.Nodes.Method
        // With a null name only the method icon is shown.
        mdReference.name?.let {
            append(it)
        }
    }

    private fun render(mdRelationship: MdRelationship) {
        icon = AllIcons.Nodes.Field
        append(mdRelationship.newDisplayName)
    }

    private fun render(mdParameter: MdParameter) {
        icon = AllIcons.Nodes.Parameter
        // Produces e.g. "订单号  String  orderNo": display name, then grayed type code and technical
        // name; typeInfo must be non-null or the !! throws.
        append(mdParameter.displayName ?: "")
        append("  ")
        append("${mdParameter.typeInfo!!.type.code}", SimpleTextAttributes.GRAYED_ATTRIBUTES)
        append("  ")
        append(mdParameter.name ?: "", SimpleTextAttributes.GRAYED_ATTRIBUTES)
    }

    private fun render(string: String) {
        if (string == "参数") {
            append("参数")
            append("  ")
            append("params", SimpleTextAttributes.GRAYED_ATTRIBUTES)
        } else if (string != "对象关系" && checkString(string)) {
            if (string.contains(":")) {
                // limit = 2 splits only at the first colon, so "返回值:Map:x" shows "返回值" plain and
                // "Map:x" grayed.
                val data = string.split(":", limit = 2)
                append(data[0])
                append("  ")
                append(data[1], SimpleTextAttributes.GRAYED_ATTRIBUTES)
            } else {
                append(string)
            }
        } else if (string == "对象关系") {
            append("对象关系")
            append("  ")
            append("relationships", SimpleTextAttributes.GRAYED_ATTRIBUTES)
        } else if (string == "扩展点") {
            append("扩展点")
            append("  ")
            append("extensionPoints", SimpleTextAttributes.GRAYED_ATTRIBUTES)
        } else if (string == "映射来源") {
            append("$string  ")
            append("source", SimpleTextAttributes.GRAYED_ATTRIBUTES)
        } else if (string == "映射目标") {
            append("$string  ")
            append("target", SimpleTextAttributes.GRAYED_ATTRIBUTES)
        } else {
            // Any label not matched above is drawn entirely in gray with no icon.
            append(string, SimpleTextAttributes.GRAYED_ATTRIBUTES)
        }
    }

    /**
     * This matches by substring, not equality, so "返回值:String" counts. Any label other than "对象关系"
     * containing one of these keywords takes the checkString branch ahead of the exact-label branches
     * that follow it.
     */
    private fun checkString(string: String): Boolean {
        val list = mutableListOf(
            "返回值",
            "编码",
            "描述",
            "关系",
            "multiplicity",
            "API",
            "请求",
            "类型",
            "代码来源"
        )
        for (l in list) {
            if (string.contains(l)) {
                return true
            }
        }
        return false
    }

    /**
     * Builds a signature line such as "创建订单  Order  create(String  id,Long  qty)": label, return
     * type, then grayed name and parameter list.
     */
    private fun render(mdMethod: MdMethod) {
        icon = AllIcons.Nodes.Method
        var methodName: String?
        if (mdMethod.displayName == null) {
            methodName = mdMethod.name ?: ""
        } else {
            methodName = mdMethod.displayName
        }
        methodName?.let {
            append("$it")
        }
        append("  ")
        // A method with no output shows "void"; an output without typeInfo throws through the !!.
        append("${mdMethod.output?.let { it.typeInfo!!.type.code } ?: "void"}", SimpleTextAttributes.GRAYED_ATTRIBUTES)
        append("  ")
        append(mdMethod.name ?: "", SimpleTextAttributes.GRAYED_ATTRIBUTES)
        append("(", SimpleTextAttributes.GRAYED_ATTRIBUTES)
        mdMethod.inputs?.forEachIndexed { index, it ->
            append("${it.typeInfo!!.type.code}", SimpleTextAttributes.GRAYED_ATTRIBUTES)
            append("  ")
            append(it.name ?: "", SimpleTextAttributes.GRAYED_ATTRIBUTES)
            // Emits a comma between parameters but not after the last, so two inputs give "String
            // id,Long  qty".
            if (index + 1 != mdMethod.inputs!!.size) {
                append(",", SimpleTextAttributes.GRAYED_ATTRIBUTES)
            }
        }
        append(")", SimpleTextAttributes.GRAYED_ATTRIBUTES)
    }

    /**
     * Field rows follow the same label, type, name layout as parameters.
     */
    private fun render(mdField: MdField) {
        icon = AllIcons.Nodes.Field
        var fieldName: String?
        if (mdField.displayName == null) {
            fieldName = mdField.name ?: ""
        } else {
            fieldName = mdField.displayName
        }
        fieldName?.let {
            append(it)
        }
        append("  ")

        val typeInfo = mdField.typeInfo!!
        // Prefers the human-readable type text and uses the raw type code only when it is null.
        append("${typeInfo.presentableText ?: typeInfo.type.code}", SimpleTextAttributes.GRAYED_ATTRIBUTES)
        append("  ")
        append(mdField.name ?: "", SimpleTextAttributes.GRAYED_ATTRIBUTES)
    }

    private fun render(mdFile: MdFile) {
        // Object-like kinds get a class icon and service-like kinds an interface icon; kinds not
        // listed fall to an empty-node icon.
        icon = when (mdFile.kind) {
            MdKind.DOMAIN_OBJECT, MdKind.STRUCTURE_OBJECT, MdKind.DATA_MODEL, MdKind.DOMAIN_EVENT -> {
                AllIcons.Nodes.Class
            }

            MdKind.DOMAIN_SERVICE, MdKind.APPLICATION_SERVICE, MdKind.EXTENSION_POINT, MdKind.MODEL_MAPPING, MdKind.BUSINESS_CAPABILITY_API, MdKind.APP_SERVICE_EXT, MdKind.BIZ_CAP_SERVICE_EXT -> {
                AllIcons.Nodes.Interface
            }

            MdKind.CUSTOM_OBJECT -> {
                AllIcons.FileTypes.Custom
            }

            MdKind.DOMAIN_EVENT_CONSUMER -> {
                AllIcons.Nodes.Method
            }

            else -> {
                AllIcons.Nodes.EmptyNode
            }
        }
        // Extension files are labelled with their parent's display name rather than their own, so
        // an extension row reads like the capability or service it extends.
        if (mdFile is MdBizCapServiceExt) {
            val bizCapName = mdFile.parent?.displayName?:""
            append(bizCapName)
        } else if (mdFile is MdAppServiceExt) {
            val appServiceName = mdFile.parent?.displayName?:""
            append(appServiceName)
        } else {
            append(mdFile.displayName ?: "")
        }
        append("  ")
        append(mdFile.name ?: "", SimpleTextAttributes.GRAYED_ATTRIBUTES)
    }

    private fun render(mdKind: MdKind) {
        // Category rows show the kind's display name and its grayed code under a package icon.
        icon = AllIcons.Nodes.Package
        append(mdKind.displayName)
        append("  ")
        append(mdKind.code, SimpleTextAttributes.GRAYED_ATTRIBUTES)
    }

    private fun render(mdModule: MdModule) {
        icon = AllIcons.Actions.ModuleDirectory
        // A null display name or name is drawn as empty text rather than skipped, so the two-space
        // separator always appears.
        append(mdModule.displayName ?: "")
        append("  ")
        append(mdModule.name ?: "", SimpleTextAttributes.GRAYED_ATTRIBUTES)
    }

    companion object {
        private const val serialVersionUID: Long = -1424127013718877053L
    }

}
