/*
 * A per-project service that keeps the plugin's status bar widget and its two tool windows in step
 * with the project's BizWorksContextService, and offers helpers for the plugin id and version, a
 * yes/no support prompt and path lookups. updateUi refreshes the widget at once and queues the
 * tool window check, which registers or unregisters windows by their fixed ids. The register
 * helpers check the enable flag again themselves, so a direct call while BizWorks is disabled does
 * nothing. The path helpers fall back from the matched VCS root to the guessed project directory.
 */
package com.alibaba.bizworks.ide.plugin.idea

import com.alibaba.bizworks.ide.common.utils.default
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.statusbar.BizWorksWidgetFactory
import com.alibaba.bizworks.ide.plugin.idea.toolwindow.appconfig.BizWorksMainWindowFactory
import com.alibaba.bizworks.ide.plugin.idea.toolwindow.globalscan.BwMetaWindowFactory
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.ide.plugins.getPlugin as getHostPlugin // the core's PluginManagerCore lists getPlugin in its metadata but not its bytecode
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.guessProjectDir
import com.intellij.openapi.vcs.ProjectLevelVcsManager
import com.intellij.openapi.wm.RegisterToolWindowTask
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.WindowManager
import com.intellij.openapi.wm.impl.status.widget.StatusBarWidgetsManager
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiElementFactory
import icons.BizWorksIcons
import java.io.File
import javax.swing.JOptionPane

@Service
class BizWorksProject(val project: Project) : Disposable {
    /**
     * Built on first access and then reused for the life of this service instance.
     */
    val elementFactory: PsiElementFactory by lazy {
        JavaPsiFacade.getInstance(project).elementFactory
    }

    override fun dispose() {

    }

    /**
     * The widget is updated synchronously, while the tool window changes run later through
     * ThreadUtils.invokeLater.
     */
    fun updateUi() {
        updateWidget()
        updateToolWindow(project)
    }

    fun updateWidget() {
        updateWidget(project)
    }

    fun guessBasePath(): String? {
        return guessBasePath(project)
    }

    companion object {
        private const val PLUGIN_ID = "com.alibaba.bizworks.ide.plugin"

        fun getPluginId(): PluginId {
            return PluginId.getId(PLUGIN_ID)
        }

        /**
         * Looked up again on every read, and throws if no plugin with PLUGIN_ID is known to the
         * plugin manager.
         */
        val pluginVersion: String
            get() {
                val pluginId = getPluginId()
                val plugin = PluginManagerCore.getHostPlugin(pluginId)
                return plugin!!.version
            }

        @JvmStatic
        fun getInstance(project: Project): BizWorksProject {
            return project.getService(BizWorksProject::class.java)
        }

        /**
         * Refreshes the widget through both the widgets manager (by factory class) and the frame's
         * status bar (by the id "BizWorks"). A null project is ignored, and the status bar step is
         * skipped when no status bar is found.
         */
        @JvmStatic
        fun updateWidget(project: Project?) {
            if (project!=null) {
                val statusBarWidgetsManager = project.getService(StatusBarWidgetsManager::class.java)
                statusBarWidgetsManager.updateWidget(BizWorksWidgetFactory::class.java)
                val statusBar = WindowManager.getInstance().getStatusBar(project)
                if (statusBar != null) {
                    statusBar.updateWidget("BizWorks")
                }
            }

        }

        fun updateToolWindow(project: Project) {
            // The whole check runs later through ThreadUtils, so it reads the context's flags as
            // they stand at that moment, not at the time of the call.
            ThreadUtils.invokeLater {
                val contextService = project.getService(BizWorksContextService::class.java)
                // When enabled, the metadata window exists exactly when enableModel() is true, and
                // the main window is registered if it is absent. Registration happens only when
                // getAvailableWindow returns null, which avoids registering the same id twice.
                if (contextService.isBizWorksEnable) {
                    val metaWindow: ToolWindow? =
                        BwMetaWindowFactory.getAvailableWindow(project)
                    if (contextService.enableModel()) {
                        if (metaWindow == null) {
                            registerScanWindow(project)
                        }
                    } else if (metaWindow != null) {
                        unRegisterMetaWindow(project)
                    }
                    val mainWindow: ToolWindow? =
                        BizWorksMainWindowFactory.getAvailableWindow(project)
                    if (mainWindow == null) {
                        registerMainWindow(project)
                    }
                } else {
                    // When disabled, both ids are unregistered whether or not they are currently
                    // present.
                    unRegisterMetaWindow(project)
                    unRegisterMainWindow(project)
                }
            }
        }

        /**
         * The id here must match the one passed to RegisterToolWindowTask in registerScanWindow,
         * or the window will not be removed.
         */
        fun unRegisterMetaWindow(project: Project) {
            ToolWindowManager.getInstance(project)
                .unregisterToolWindow("BizWorks Metadata")
        }

        fun unRegisterMainWindow(project: Project) {
            ToolWindowManager.getInstance(project)
                .unregisterToolWindow("BizWorks Main")
        }

        @JvmStatic
        fun registerScanWindow(project: Project) {
            val contextService = project.getService(BizWorksContextService::class.java)
            if (contextService.isBizWorksEnable) {
                // This differs from the main window only in id, anchor, the second boolean flag
                // (false here, true there), content factory and title key. The title is read from
                // MsgBundle through the lambda.
                ToolWindowManager
                    .getInstance(project)
                    .registerToolWindow(
                        RegisterToolWindowTask(
                            "BizWorks Metadata",
                            ToolWindowAnchor.RIGHT,
                            null,
                            false,
                            false,
                            false,
                            true,
                            BwMetaWindowFactory(),
                            BizWorksIcons.PLUGIN_ICON_16
                        ) { MsgBundle.message("toolWindow.meta.name") })
            }
        }

        @JvmStatic
        fun registerMainWindow(project: Project) {
            val contextService = project.getService(BizWorksContextService::class.java)
            if (contextService.isBizWorksEnable) {
                ToolWindowManager.getInstance(project)
                    .registerToolWindow(
                        RegisterToolWindowTask(
                            "BizWorks Main",
                            ToolWindowAnchor.BOTTOM,
                            null,
                            false,
                            true,
                            false,
                            true,
                            BizWorksMainWindowFactory(),
                            BizWorksIcons.PLUGIN_ICON_16
                        ) { MsgBundle.message("toolWindow.main.name") })
            }
        }

        @JvmStatic
        fun openBizWorksSupport(): String {
            // Returns the chosen button's index as text, "0" for the first option and "1" for the
            // second, or JOptionPane.CLOSED_OPTION ("-1") if the dialog is closed without a
            // choice.
            val options = arrayOf("开启", "关闭")
            return JOptionPane.showOptionDialog(
                null,
                "检测到项目中包含BizWorks配置，是否开启bizworks项目支持？",
                "标题",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                options,
                options[0]
            ).toString()
        }

        @JvmStatic
        fun getVcsRoot(project: Project): String {
            val projectDir = project.guessProjectDir()
            val fallbackRoot = projectDir?.path ?: "."
            val selectedEditor = FileEditorManager.getInstance(project)?.selectedEditor
                ?: return fallbackRoot
            val currentFile = selectedEditor.file!!.path
            return getVcsRoot(
                project,
                currentFile
            )
        }

        fun getVcsRoot(project: Project, currentFile: String): String {
            val projectDir = project.guessProjectDir()
            // Unlike the overload above, the last fallback is the file path itself, so for file
            // "/x/f.kt" with no project dir and no matching root the fallback handed to default is
            // "/x/f.kt".
            val fallbackRoot = projectDir?.path ?: currentFile
            return getMatchedVcsRoot(
                    project,
                    currentFile
                ).default(fallbackRoot)
        }

        /**
         * Returns null when the manager or its roots are unavailable, or when no root contains the
         * file. Because the separator is appended, root "/a" does not match "/ab/x". Sorting
         * in descending order places a nested root before its parent, so with roots "/a" and
         * "/a/b", file "/a/b/c" resolves to "/a/b".
         */
        fun getMatchedVcsRoot(project: Project, filePath: String): String? {
            val plv = ProjectLevelVcsManager.getInstance(project) ?: return null
            val allVcsRoots = plv.allVcsRoots ?: return null
            // Picks the first root (in descending sorted order) that is the file itself or one of its parent directories
            return allVcsRoots.asSequence().map { obj -> obj.path.path }.sortedDescending()
                .firstOrNull { root -> filePath == root || filePath.startsWith(root + File.separator) }
        }

        /**
         * Null when the IDE cannot guess a project directory.
         */
        fun guessBasePath(project: Project): String? {
            val found = project.guessProjectDir()
            return found?.path
        }
    }
}
