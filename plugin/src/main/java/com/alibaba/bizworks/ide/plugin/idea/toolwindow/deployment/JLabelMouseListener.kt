/*
 * Opens the deployment platform's URL in the system browser when the user clicks. The click only
 * acts when the tabbed pane is showing some tab other than the instance form. The other four mouse
 * events are ignored. Failures to build or open the link are logged and shown to the user as an
 * error notification.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow.deployment

import com.alibaba.bizworks.ide.plugin.domain.deployment.BwDeploymentService
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.intellij.notification.NotificationType
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.ui.components.JBTabbedPane
import java.awt.Desktop
import java.awt.event.MouseEvent
import java.awt.event.MouseListener
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException

class JLabelMouseListener(
    private val project: Project,
    private val jbTabbedPane: JBTabbedPane,
    private val form: InstanceForm,
) : MouseListener {

    /**
     * Lazy, so the project service is looked up on the first click rather than at construction.
     */
    private val deploymentService by lazy {
        project.service<BwDeploymentService>()
    }


    override fun mouseClicked(e: MouseEvent?) {
        try {
            // Nothing happens if the instance form's tab is selected or if the service has no URL.
            if (jbTabbedPane.selectedComponent != form.rootPanel) {
                deploymentService.url?.run {
                    Desktop.getDesktop().browse(URI(this))
                }
            }
        } catch (e: IOException) {
            val msg = "部署打开平台日志时io错误：" + e.message
            log.error(e) { msg }
            PluginUtil.show("打开链接时发生未知异常", MsgBundle.message("name"), NotificationType.ERROR)
        } catch (e: URISyntaxException) {
            val msg = "部署打开日志时错误：" + e.message
            log.error(e) { msg }
            PluginUtil.show("打开链接时发生未知异常", MsgBundle.message("name"), NotificationType.ERROR)
        }
    }

    override fun mousePressed(e: MouseEvent?) {
    }

    override fun mouseReleased(e: MouseEvent?) {
    }

    override fun mouseEntered(e: MouseEvent?) {
    }

    override fun mouseExited(e: MouseEvent?) {
    }
}
