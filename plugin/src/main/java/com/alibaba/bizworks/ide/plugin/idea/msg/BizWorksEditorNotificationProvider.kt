/*
 * Decides which banner, if any, to show above a file editor, based only on the project's
 * ProjectConfigService reload state. MODIFIED gives a reload prompt with an action link, RELOADING
 * gives a wait message, and NONE or FAILED give no banner. DumbAware lets it run while indexing is
 * in progress.
 */
package com.alibaba.bizworks.ide.plugin.idea.msg

import com.alibaba.bizworks.ide.plugin.idea.action.config.ReloadConfigAction
import com.alibaba.bizworks.ide.plugin.idea.config.ProjectConfigService
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.EditorNotificationPanel
import com.intellij.ui.EditorNotifications
import mu.KotlinLogging

private val log = KotlinLogging.logger {}

class BizWorksEditorNotificationProvider : EditorNotifications.Provider<EditorNotificationPanel>(), DumbAware {
    /**
     * This is an instance property, so each provider instance creates its own key object.
     */
    val KEY: Key<EditorNotificationPanel> = Key.create("ReloadConfig")

    override fun getKey(): Key<EditorNotificationPanel> {
        return KEY
    }

    override fun createNotificationPanel(
        file: VirtualFile,
        fileEditor: FileEditor,
        project: Project
    ): EditorNotificationPanel? {
        // The state is read fresh on each call, so the banner reflects the state at the moment the
        // editor asks for it.
        val reloadState = project.service<ProjectConfigService>().reloadState
        return when (reloadState) {
            ProjectConfigService.ReloadState.NONE -> null
            ProjectConfigService.ReloadState.MODIFIED -> {
                EditorNotificationPanel().apply {
                    text = "BizWorks：监测到配置文件有更新，请重新加载"
                    // The second argument is used as an action id, so ReloadConfigAction must be
                    // registered under its fully qualified class name for the link to work.
                    createActionLabel(
                        "重新加载",
                        ReloadConfigAction::class.java.name
                    )
                }
            }

            ProjectConfigService.ReloadState.RELOADING -> {
                EditorNotificationPanel().apply {
                    text = "BizWorks：配置文件重新加载中，请稍等"
                }
            }

            // A failed reload shows no banner, the same as NONE.
            ProjectConfigService.ReloadState.FAILED -> null
        }
    }
}
