/*
 * Handles clicks on the API tree. A single click on one HTTP API node renders its method, path,
 * request parameters, first response and group as HTML into the form's content label. A double
 * click jumps to the source code. mouseClicked builds the text by joining, in order, the output of
 * small string builders for the method badge, parameter lines, return line and type names. For a
 * folder, its class file is looked up on a pooled thread and opened on the EDT, while an API node
 * navigates straight to its method element.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow.api

import com.alibaba.bizworks.ads.meta.lang.MdReference
import com.alibaba.bizworks.ide.common.utils.nullToEmpty
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiDataType
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiFolder
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiParam
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiTypeInfo
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.HttpApi
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.http.HttpMethod
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.common.exception.handleExceptions
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Computable
import com.intellij.pom.Navigatable
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiFile
import com.intellij.psi.search.PsiShortNamesCache
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.OpenSourceUtil

import java.awt.event.MouseEvent
import java.awt.event.MouseListener

import javax.swing.tree.DefaultMutableTreeNode

/**
 * API 树形结构 鼠标监听器
 */
class ApiMouseListener(var tree: Tree, var project: Project, var apiForm: ApiForm): MouseListener {
    /**
     * Separator between label fields; HTML collapses runs of ordinary spaces, so four non-breaking
     * space entities keep a visible gap.
     */
    private val whiteText = "&nbsp;&nbsp;&nbsp;&nbsp;"

    /**
     * Only click counts of one and two do anything; other counts leave the label as it is.
     */
    override fun mouseClicked(e: MouseEvent) {
        handleExceptions {
            //获取当前选中节点
            val selectedValues = tree.getSelectedNodes(DefaultMutableTreeNode::class.java, null)
            // Nodes whose user object is not an HttpApi, such as folders, are dropped, so in a
            // mixed selection only the API nodes are counted.
            val apis = selectedValues.mapNotNull { it.userObject as? HttpApi }
            if (e.clickCount == 1) {
                // Details appear only when exactly one API node is selected; selecting none or
                // several clears the label.
                if (apis.size == 1) {
                    val api = apis[0]
                    val apiMethod = api.apiMethod
                    var text = "<html><body>"
                    text += "<p style= \"margin-left:15px\">"
                    // A missing apiMethod contributes an empty name, so the separator and layout
                    // stay the same.
                    text += (apiMethod?.displayName ?: "") + whiteText
                    text += setMethodLabel(api, apiForm) + whiteText
                    text += api.path
                    text += ("<br><br>" + getStringParam(api) + "  <br><br>")
                    text += getReturnParam(api)
                    text += "<br><br><br>"
                    // getGroupParam casts the user object, so the parent of the selected API
                    // node must hold an ApiFolder.
                    text += getGroupParam(selectedValues.first { it.userObject is HttpApi }.parent as DefaultMutableTreeNode)
                    text += "</p></body></html>"
                    apiForm.contentLabel?.text = text
                } else {
                    apiForm.contentLabel?.text = ""
                }
            }
            // Folder and API nodes are handled independently on a double click, so a selection
            // holding one of each can trigger both navigations.
            if (e.clickCount == 2) {
                val apiFolders = selectedValues.mapNotNull { it.userObject as? ApiFolder }
                if (apiFolders.isNotEmpty() && apiFolders.size == 1) {
                    openFile(apiFolders[0])
                }
                val httpApiFolders = selectedValues.mapNotNull { it.userObject as? HttpApi }
                if (apiFolders.isNotEmpty() && apiFolders.size == 1) {
                    openFile(apiFolders[0])
                }
                if (httpApiFolders.isNotEmpty() && httpApiFolders.size == 1) {
                    openFileAndMethod(httpApiFolders[0])
                }
            }
        }

    }

    /**
     * 设置 api 类型 样式
     */
    private fun setMethodLabel(api: HttpApi, apiForm: ApiForm): String {
        // Builds a coloured badge whose text is the method's code: GET is green, DELETE is red,
        // and any other value, including a null method, is orange.
        val label = StringBuilder()
        label.append("<font color = \"")
        var method = api.method
        when (method) {
            HttpMethod.GET -> {
                label.append("green")
            }

            HttpMethod.DELETE -> {
                label.append("red")
            }

            else -> {
                label.append("orange")
            }
        }
        label.append("\">" + method?.code + "</font>")
        return label.toString()
    }

    private fun getStringParam(api: HttpApi): String {
        val stringParam = StringBuilder("请求参数: <br>")
        // Each parameter returned by allParams becomes one line via getParam, placed under the
        // fixed heading.
        val apiParams = api.allParams()
        apiParams.forEach {
            stringParam.append(getParam(it))
        }
        return stringParam.toString()
    }

    private fun getParam(apiParam: ApiParam): String {
        // Each line is the display name, name and type separated by whiteText, then ":" plus the
        // mock value when one exists, ending with a line break.
        val stringParam = StringBuilder(apiParam.displayName.nullToEmpty())
        stringParam.append(whiteText)
        stringParam.append(apiParam.name.nullToEmpty())
        stringParam.append(whiteText)
        stringParam.append(getTypeStr(apiParam.typeInfo))
        if (apiParam.mock != null) {
            stringParam.append(whiteText).append(":" + apiParam.mock)
        }
        stringParam.append("<br>")
        return stringParam.toString()
    }

    private fun getReturnParam(api: HttpApi): String {
        var responses = api.responses
        // Only the first response is shown; with no responses the result is the heading plus the
        // type text produced for a null type.
        val response = responses?.responses?.firstOrNull()
        val returnParam = StringBuilder("返回响应： <br>")

        response?.displayName?.let {
            returnParam.append(it)
        }

        returnParam.append("  " + getTypeStr(response?.typeInfo))

        // The mock value is appended directly after the type, with no separator.
        response?.mock?.let {
            returnParam.append(it)
        }

        return returnParam.toString()
    }

    private fun getTypeStr(typeInfo: ApiTypeInfo?): String {
        // Starts from the type's code. OBJECT replaces it with the referenced model name when
        // there is one, and ARRAY recurses on the first item type and appends "[]". For example,
        // an array whose first item is an OBJECT referencing a model named Order gives "Order[]",
        // and nested arrays add one "[]" per level.
        val type = typeInfo?.type
        var typeStr: String? = type?.code
        when (type) {
            ApiDataType.OBJECT -> {
                val reference: MdReference? = typeInfo?.reference
                typeStr = reference?.name ?: typeStr
            }

            ApiDataType.ARRAY -> {
                val itemTypes: List<ApiTypeInfo>? = typeInfo?.itemTypes
                typeStr = getTypeStr(itemTypes?.firstOrNull()) + "[]"
            }

            else -> {}
        }
        return typeStr.nullToEmpty()
    }

    private fun getGroupParam(node: DefaultMutableTreeNode): String {
        // The group line shows the parent folder's displayName.
        val apiFolder = node.userObject as ApiFolder
        return "分组：" + apiFolder.displayName
    }

    /**
     * Press, release, enter and exit events are ignored; all behaviour comes from mouseClicked.
     */
    override fun mousePressed(e: MouseEvent?) {
    }

    override fun mouseReleased(e: MouseEvent?) {
    }

    override fun mouseEntered(e: MouseEvent?) {
    }

    override fun mouseExited(e: MouseEvent?) {
    }

    /**
     * 打开方法定义所在文件，并跳转到指定方法。
     */
    private fun openFileAndMethod(api: HttpApi) {
        //文件不存在可能已经删除了，此时不跳转
        val element = api.codeElementRef?.getElement() as Navigatable?
        element?.let { OpenSourceUtil.navigate(true, it) }
    }

    private fun openFile(apiFolder: ApiFolder) {
        // The file lookup runs off the EDT, and navigation is posted back to the EDT, where editor
        // UI work has to run.
        ThreadUtils.executeOnPooledThread {
            val file = getAssociatedFile(apiFolder)
            // When no file is found, nothing is opened.
            if (file != null) {
                ThreadUtils.runOnEDT {
                    OpenSourceUtil.navigate(true, file)
                }
            }
        }
    }

    private fun getAssociatedFile(apiFolder: ApiFolder): PsiFile? {
        // First choice: if the folder's code reference resolves to a PsiClass, that class's
        // containing file is returned directly.
        val element = apiFolder.codeElementRef?.getElement()
        var psiClass = element as? PsiClass
        if (psiClass != null) {
            val containingFile = psiClass.containingFile
            if (containingFile != null) {
                return containingFile
            }
        }
        // Otherwise the name comes from the resolved class or, when the reference did not resolve
        // to a class, from the folder's codeName. The project's short-name cache is then searched
        // for "<name>.java", so only Java files match, and the first hit is taken if there are
        // several.
        val className = psiClass?.name ?: apiFolder.codeName!!
        val filesByName =
            ApplicationManager.getApplication()
                .runReadAction(Computable {
                    PsiShortNamesCache
                        .getInstance(project).getFilesByName(
                            "$className.java")
                })
        if (filesByName.isNotEmpty()) {
            return filesByName[0]
        }
        // Returns null when no file of that name exists, and openFile then does nothing.
        return null
    }
}
