/*
 * Builds a project tool window with three fixed, non-closeable tabs for APIs, deployment and
 * configuration, and watches tab events to refresh the user's permissions when needed.
 * createToolWindowContent creates each tab's Content through a helper, then adds the tabs and
 * registers the permission listener on the event dispatch thread. The listener keeps a timestamp
 * that limits permission refreshes to one per minute, and the refresh itself runs on a pooled
 * thread. Companion helpers find the window by its ID and look up a tab by name.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow.appconfig

import com.alibaba.bizworks.ide.domain.premission.PermissionKey
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.domain.premission.BwPermissionGatewayService
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.toolwindow.api.ApiWindow
import com.alibaba.bizworks.ide.plugin.idea.toolwindow.deployment.DeploymentWindow
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentFactory
import com.intellij.ui.content.ContentManagerEvent
import com.intellij.ui.content.ContentManagerListener
import mu.KotlinLogging

class BizWorksMainWindowFactory : ToolWindowFactory {
    override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
        val contentFactory = ApplicationManager.getApplication().service<ContentFactory>()
        val contentManager = toolWindow.contentManager
        val apiContent = createApiContent(project, toolWindow, contentFactory)
        val configContent = createConfigContent(project, toolWindow, contentFactory)
        val deploymentContent = createDeploymentContent(project, toolWindow, contentFactory)
        // The listener is registered after the three addContent calls, so adding the initial tabs
        // does not trigger it.
        ThreadUtils.runOnEDT {
            // Tabs appear in the order they are added: APIs, then deployment, then configuration.
            contentManager.addContent(apiContent)
            contentManager.addContent(deploymentContent)
            contentManager.addContent(configContent)


            contentManager.addContentManagerListener(permissionRefreshIfNeed(project))

        }
    }

    private fun permissionRefreshIfNeed(project: Project): ContentManagerListener {
        val contentManagerListener = object : ContentManagerListener {

            // Holds milliseconds since the epoch; starting at 0 means the first qualifying event
            // is never throttled.
            var lastRefreshTime = 0L
            // Only the API and deployment tabs need a permission check; any other tab name,
            // including the configuration tab, stops at the map lookup.
            val permissionKeyMap = mapOf(
                CONTENT_TAB_APIS to PermissionKey.REPORT_API,
                CONTENT_TAB_DEPLOYMENT to PermissionKey.DEPLOYMENT
            )

            // Example: if a refresh is recorded at t=0 s, events at t=30 s are ignored because
            // 30000 < 60000, and the next check can happen at t=60 s or later.
            override fun selectionChanged(event: ContentManagerEvent) {
                if (event.operation == ContentManagerEvent.ContentOperation.add) {
                    // ignore 1mins
                    if (System.currentTimeMillis() - lastRefreshTime < 60 * 1000) return
                    val contentTabName = event.content.tabName
                    val permissionKey = permissionKeyMap[contentTabName] ?: return
                    val contextService = project.getService(BizWorksContextService::class.java)
                    val isHasPermission = contextService.isHasPermission(permissionKey)
                    // A permission that is already granted causes no refresh and leaves the
                    // timestamp unchanged, so the next event checks again.
                    if (!isHasPermission) {
                        // The timestamp is set before the background refresh starts, so events
                        // that arrive while the refresh is running are throttled too.
                        lastRefreshTime = System.currentTimeMillis() // update to reduce called,ignore 1m
                        ThreadUtils.executeOnPooledThread(false) {
                            val permissionGatewayService = project.getService(BwPermissionGatewayService::class.java)
                            permissionGatewayService.refreshPermission()
                            // The timestamp is set again after the refresh, so the one-minute wait
                            // counts from when the refresh finished.
                            lastRefreshTime = System.currentTimeMillis() // update to reduce called
                        }
                    }
                }
            }
        }

        return contentManagerListener
    }

    private fun createConfigContent(
        project: Project,
        toolWindow: ToolWindow,
        contentFactory: ContentFactory = ApplicationManager.getApplication().service()
    ): Content {
        val configWindow = ConfigWindow(project, toolWindow)
        // Every tab helper passes true for the content's lock flag and turns off closing, so users
        // cannot remove these tabs.
        return contentFactory.createContent(configWindow.component,
            CONTENT_TAB_CONFIGS, true).also {
            it.isCloseable = false
        }
    }

    private fun createApiContent(
        project: Project,
        toolWindow: ToolWindow,
        contentFactory: ContentFactory = ApplicationManager.getApplication().service()
    ): Content {
        val apiWindow = ApiWindow(project, toolWindow)
        return contentFactory.createContent(apiWindow.getComponent(),
            CONTENT_TAB_APIS, true).also {
            it.isCloseable = false
        }
    }

    private fun createDeploymentContent(
        project: Project,
        toolWindow: ToolWindow,
        contentFactory: ContentFactory = ApplicationManager.getApplication().service()
    ): Content {
        val deploymentWindow = DeploymentWindow(project, toolWindow)
        return contentFactory.createContent(deploymentWindow.component,
            CONTENT_TAB_DEPLOYMENT, true).also {
            it.isCloseable = false
        }
    }

    companion object {
        private val log = KotlinLogging.logger {}

        /**
         * ID is the key used to look up this tool window through ToolWindowManager.
         */
        const val ID = "BizWorks Main"

        const val CONTENT_TAB_GLOBAL = "本地模型"
        const val CONTENT_TAB_METADATA = "平台模型"
        const val CONTENT_TAB_CONFIGS = "配置管理"
        const val CONTENT_TAB_APIS = "接口管理"
        const val CONTENT_TAB_DEPLOYMENT = "部署管理" // todo 名称可优化


        private fun getWindow(project: Project): ToolWindow? {
            return ToolWindowManager.getInstance(project).getToolWindow(ID)
        }

        fun getAvailableWindow(project: Project): ToolWindow? {
            // Returns null when no window is registered under ID or when the window is not
            // available.
            return getWindow(project)?.takeIf { it.isAvailable }
        }

        @Suppress("unused")
        private fun getContent(project: Project, contentName: String): Content? {
            // A missing or unavailable window gives null, the same as when no tab matches.
            val availableContent = getAvailableWindow(project) ?: return null
            val contentManager = availableContent.contentManager
            return contentManager
                .contents
                .firstOrNull { it.tabName == contentName }
        }
    }
}
