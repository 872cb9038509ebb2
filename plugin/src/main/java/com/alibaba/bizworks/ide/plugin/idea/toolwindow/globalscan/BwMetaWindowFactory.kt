/*
 * Sets up the BizWorks Metadata tool window with two tabs: a local-model view from
 * GlobalScanWindow and a platform-model view from MetadataWindow. The companion object lets other
 * code fetch that window by its ID, and returns it only while it is available.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow.globalscan

import com.alibaba.bizworks.ide.plugin.idea.toolwindow.metadata.MetadataWindow
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.content.ContentFactory

class BwMetaWindowFactory : ToolWindowFactory {

    companion object {

        const val ID = "BizWorks Metadata"

        private fun getWindow(project: Project): ToolWindow? {
            val toolWindowManager = ToolWindowManager.getInstance(project)
            return toolWindowManager.getToolWindow(ID)
        }


        /**
         * Returns null both when no window is registered under ID for the project and when the
         * window exists but is not available.
         */
        fun getAvailableWindow(project: Project): ToolWindow? {
            val window = getWindow(project)
            return window?.let {
                if (it.isAvailable) window else null
            }
        }
    }

    override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
        val globalScanWindow = GlobalScanWindow(project, toolWindow)
        val metadataWindow = MetadataWindow(project, toolWindow)
        val contentFactory = ContentFactory.SERVICE.getInstance()

        val globalContent = contentFactory.createContent(globalScanWindow.getComponent(), "本地模型", false)
        val platformContent = contentFactory.createContent(metadataWindow.component, "平台模型", false)

        // Tabs appear in the order they are added, so the global-scan tab comes first.
        toolWindow.contentManager.addContent(globalContent)
        toolWindow.contentManager.addContent(platformContent)
    }

}
