/*
 * Shows a non-modal dialog with the running Java and Kotlin versions and the host IDE's name, full
 * version and API version. doAction calls showInfoDialog, which defers building the dialog through
 * ThreadUtils.invokeLater. The dialog's init block configures it, then calls DialogWrapper.init,
 * which fills the dialog by way of createCenterPanel.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.info

import com.alibaba.bizworks.ide.plugin.idea.action.base.AbsBizWorksProjectAction
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.HostApplicationInfo as ApplicationInfo
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.dsl.builder.panel
import javax.swing.JComponent

class GetRuntimeInfoAction : AbsBizWorksProjectAction() {

    /**
     * Adds no condition of its own, so availability is whatever the base class decides.
     */
    override fun isAvailable(project: Project, e: AnActionEvent): Boolean {
        return super.isAvailable(project, e)
    }

    override fun doAction(e: AnActionEvent, project: Project) {
        showInfoDialog(project)
    }

    private fun showInfoDialog(project: Project) {
        // The dialog is created and shown in the deferred block rather than directly in the action
        // handler.
        ThreadUtils.invokeLater {
            val dialog = RuntimeInfoDialog(project)
            dialog.show()
        }
    }

    /**
     * Being inner, each dialog keeps a reference to the enclosing action instance.
     */
    inner class RuntimeInfoDialog(
        private val project: Project
    ) : DialogWrapper(project) {

        /**
         * The title and modality are set before init(), which builds the dialog content.
         */
        init {
            title = "运行时信息"
            isModal = false
            init()
        }

        override fun createCenterPanel(): JComponent? {
            val panel = panel {
                group("基础信息") {
                    row {
                        label("Java 版本:")
                        text(Runtime.version().toString())
                    }
                    row {
                        label("Kotlin 版本:")
                        text(KotlinVersion.CURRENT.toString())
                    }
                }
                group("Intellij 信息") {
                    // run makes the application info the receiver, so the three values below are
                    // read from it.
                    ApplicationInfo.getInstance().run {
                        row {
                            label("Full App Name:")
                            text(fullApplicationName)
                        }
                        row {
                            label("Full Version:")
                            text(fullVersion)
                        }
                        row {
                            label("Api Version:")
                            text(apiVersion)
                        }
                    }
                }
            }
            // The dialog size is held between 400x150 and 900x600, with a preferred size of
            // 600x300.
            return panel.withMinimumWidth(400)
                .withMinimumHeight(150)
                .withMaximumWidth(900)
                .withMaximumHeight(600)
                .withPreferredSize(600, 300)
        }
    }

}
