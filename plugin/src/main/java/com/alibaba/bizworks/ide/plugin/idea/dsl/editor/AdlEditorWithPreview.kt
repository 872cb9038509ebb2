/*
 * Combines the ADL text editor and AdlDesignEditor into one split editor with a preview pane. In a
 * dev environment both panes show by default, and the view menu gains three actions that send
 * messages and JavaScript calls through the design editor's browser. Otherwise the text editor
 * shows alone. The three layout toggles write the inherited layout and split orientation. Each
 * browser action does nothing while the design editor has no attached web view.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.editor

import com.alibaba.bizworks.ide.common.env.EnvUtils
import com.alibaba.bizworks.ide.common.utils.json
import com.alibaba.bizworks.ide.plugin.idea.common.action.CompatibleAction
import com.alibaba.bizworks.ide.plugin.idea.common.action.CompatibleToggleAction
import com.alibaba.bizworks.ide.plugin.idea.jecf.callJs
import com.alibaba.bizworks.ide.plugin.idea.jecf.postMessage
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.fileEditor.TextEditorWithPreview
import com.intellij.openapi.project.DumbAware
import com.intellij.ui.jcef.JBCefBrowser
import icons.BizWorksIcons

class AdlEditorWithPreview(
    textEditor: TextEditor,
    val designEditor: AdlDesignEditor,
) : TextEditorWithPreview(
    textEditor,
    designEditor,
    EDITOR_NAME,
    if (EnvUtils.isDev()) Layout.SHOW_EDITOR_AND_PREVIEW else Layout.SHOW_EDITOR,
    false
) {

    companion object {
        private const val serialVersionUID = 6689852304097859984L
        const val EDITOR_NAME = "ADL Editor"
    }

    /**
     * Forwards to the design editor, so it is null whenever that editor has detached its web view.
     */
    val browser: JBCefBrowser?
        get() {
            return designEditor.browser
        }

    override fun createViewActionGroup(): ActionGroup {
        val actionList = ArrayList<AnAction>()
        // The three toggles are always present, in this order: editor only, editor and designer,
        // designer only.
        actionList.addAll(
            listOf(
                ChangeViewModeAction(Layout.SHOW_EDITOR, "只展示编辑器"),
                ChangeViewModeAction(Layout.SHOW_EDITOR_AND_PREVIEW, "编辑器和设计器"),
                ChangeViewModeAction(Layout.SHOW_PREVIEW, "只展示设计器")
            )
        )

        // Debug actions, added only in the dev environment.
        if (EnvUtils.isDev()) {
            actionList.add(object : AnAction(
                "让浏览器弹框",
                "让浏览器弹框",
                BizWorksIcons.DSL_MODEL
            ) {
                override fun actionPerformed(e: AnActionEvent) {
                    browser?.run {
                        // Posts an "alert" message with this raw string as payload; nothing is
                        // awaited.
                        postMessage("alert", """{hello: "browser" }""")
                    }
                }
            })

            actionList.add(object : AnAction(
                "调用浏览器",
                "调用浏览器",
                BizWorksIcons.DSL_MEMBER
            ) {
                override fun actionPerformed(e: AnActionEvent) {
                    browser?.run {
                        // When callJs returns null nothing happens. Otherwise the result is
                        // serialized to JSON and shown once the future completes normally.
                        callJs("userInput")?.apply {
                            this.thenAccept {
                                PluginUtil.show("接受到浏览器返回结果: [${json.writeValueAsString(it)}]")
                            }
                        }
                    }
                }
            })

            actionList.add(object : CompatibleAction(
                "调用失败",
                "调用失败",
                BizWorksIcons.RED_ICON
            ) {
                override fun actionPerformed(e: AnActionEvent) {
                    browser?.run {
                        // Same round trip with the function name "xxx". If that future fails,
                        // thenAccept runs nothing, so no message appears.
                        callJs("xxx")?.apply {
                            this.thenAccept {
                                PluginUtil.show("接受到浏览器返回结果: [${json.writeValueAsString(it)}]")
                            }
                        }
                    }
                }
            })
        }

        return DefaultActionGroup(actionList)
    }

    override fun isShowFloatingToolbar(): Boolean {
        return false
    }

    /**
     * Toggle bound to one layout. The platform calls isSelected to draw its state and setSelected
     * when it is clicked.
     */
    private inner class ChangeViewModeAction internal constructor(
        private val myActionLayout: Layout,
        private val name: String
    ) :
        CompatibleToggleAction(
            name,
            name,
            myActionLayout.getIcon(this@AdlEditorWithPreview)
        ), DumbAware {

        override fun isSelected(e: AnActionEvent): Boolean {
            // Identity comparison is enough because the layouts are enum constants.
            return getLayout() === myActionLayout
        }

        override fun setSelected(e: AnActionEvent, state: Boolean) {
            if (state) {
                layout = myActionLayout
            } else {
                // Clicking the selected split toggle flips the split between vertical and
                // horizontal. For the other two toggles the click is ignored, so the layout stays
                // as it is.
                if (myActionLayout == Layout.SHOW_EDITOR_AND_PREVIEW) {
                    isVerticalSplit = !isVerticalSplit
                }
            }
        }

        override fun update(e: AnActionEvent) {
            super.update(e)
            // The icon is derived from this editor's state, so it is reset on every update to
            // follow changes such as the split flip above.
            e.presentation.icon = myActionLayout.getIcon(this@AdlEditorWithPreview)
        }
    }

}
