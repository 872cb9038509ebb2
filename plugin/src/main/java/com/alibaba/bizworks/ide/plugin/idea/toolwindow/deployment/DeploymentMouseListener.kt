/*
 * Handles mouse clicks on a tree of deployment environments. A left click opens the selected
 * environment's instance details. A right click opens a menu that can make the environment the
 * default or start an update deployment. Only selected nodes that hold a BwEnvironment count, and
 * both paths act only when exactly one is selected. Deployment details are fetched on a pooled
 * thread, stored in the project's BwDeploymentService as tempInstance, and rendered into the
 * instance form on the UI thread. The service's isDeploymentRunning and deploymentRunningCode are
 * shared state: the menu path sets them, and the left-click path reads them to refuse other
 * environments while a deployment runs.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow.deployment

import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.BwEnvironment
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.DeploymentStatus
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.domain.deployment.BwDeploymentService
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.action.common.thenAcceptWithDefaultErrorHandler
import com.alibaba.bizworks.ide.plugin.idea.config.association.AssociationConfigRepo
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.PopupStep
import com.intellij.openapi.ui.popup.util.BaseListPopupStep
import com.intellij.ui.components.JBTabbedPane
import com.intellij.ui.treeStructure.Tree
import java.awt.event.MouseEvent
import java.awt.event.MouseListener
import javax.swing.tree.DefaultMutableTreeNode

/**
 * Keeps the tree, the instance form, the log form and the tab pane so clicks can switch tabs and
 * hand both forms to the deployment service.
 */
class DeploymentMouseListener(
    var tree: Tree,
    var project: Project,
    var form: InstanceForm,
    var logForm: LogForm,
    val jbTabbedPane: JBTabbedPane,
) : MouseListener {

    /**
     * Resolved lazily from the project's service container, so this listener shares one
     * per-project service, and its running flag, with other code in the project.
     */
    internal val service: BwDeploymentService by lazy {
        this.project.service()
    }

    private val configRepo: AssociationConfigRepo by lazy {
        project.service()
    }

    private val contextService: BizWorksContextService by lazy {
        this.project.service()
    }

    override fun mouseClicked(e: MouseEvent) {
        // A null filter keeps every selected node, and the safe cast drops any node whose user
        // object is not an environment, so folder or label nodes never count toward the
        // single-selection checks.
        val environments = tree.getSelectedNodes(DefaultMutableTreeNode::class.java, null)
            .mapNotNull {
                it.userObject as? BwEnvironment
            }

        if (e.button == MouseEvent.BUTTON1) {
            // With zero or several environments selected, a left click does nothing.
            if (1 == environments.size) {
                val environmentCode = environments[0].environmentCode
                // Only a deployment in a different environment blocks the click. If "A" is
                // running, clicking "A" still opens its details, while clicking "B" shows the busy
                // message and returns.
                if (service.isDeploymentRunning && service.deploymentRunningCode != environmentCode) {
                    PluginUtil.show(
                        "其他实例正在部署中～请稍后点击",
                        MsgBundle.message("name")
                    )
                    return
                }
                // The detail lookup runs off the UI thread; a missing environment code yields
                // null, which is handled the same as an environment that has never been deployed.
                ThreadUtils.executeOnPooledThread {
                    return@executeOnPooledThread environmentCode?.let { service.getDeploymentIDEDetail(it) }
                }
                    .thenAcceptWithDefaultErrorHandler {
                        if (it == null) {
                            ThreadUtils.runOnEDT {
                                Messages.showMessageDialog("请至少先在平台部署一次～", MsgBundle.message("name"), null)
                            }
                        } else {
                            // An abnormal instance only gets a message; tempInstance and the form
                            // are left unchanged.
                            if (it.status == DeploymentStatus.ABNORMAL) {
                                ThreadUtils.runOnEDT {
                                    Messages.showMessageDialog("请在平台终止实例后再更新～", MsgBundle.message("name"), null)
                                }
                                return@thenAcceptWithDefaultErrorHandler
                            }
                            // tempInstance is set on the callback thread before the tab switch and
                            // form build are queued to the UI thread.
                            service.tempInstance = it
                            ThreadUtils.invokeLater {
                                jbTabbedPane.selectedComponent = form.rootPanel
                                service.initUi(it, form, logForm)
                            }
                        }
                    }
            }
        } else {
            // Every non-left button hides the instance form, including a right click, which then
            // goes on to show the menu below.
            form.rootPanel?.isVisible = false
        }
        // The menu appears only for exactly one selected environment.
        if (e.button == MouseEvent.BUTTON3 && 1 == environments.size) {
            val setDefaultDeploymentTitle = "\u270f\ufe0f\ufe0f设置为默认环境"
            val runTitle = "更新部署"
            val select = ArrayList<String>()
            // While any deployment runs, the update entry is left out and only the set-default
            // entry is offered.
            if (!service.isDeploymentRunning) {
                select.add(runTitle)
            }
            select.add(setDefaultDeploymentTitle)
            val listPopupStep = object : BaseListPopupStep<String>("", select) {
                override fun onChosen(selectedValue: String, finalChoice: Boolean): PopupStep<*>? {
                    // doFinalStep defers this block until the popup has closed, and the block acts
                    // only on a final choice.
                    doFinalStep {
                        if (finalChoice) {
                            if (setDefaultDeploymentTitle == selectedValue) {
                                logAction(ActionId.SET_DEFAULT_DEPLOYMENT)
                                ThreadUtils.invokeLater {
                                    // The environment captured at click time is stored as the
                                    // default on the UI thread.
                                    project.service<DeploymentRepo>()
                                        .bwDeployment = environments[0]
                                }
                            }
                            if (runTitle == selectedValue) {
                                logAction(ActionId.RUN_DEPLOYMENT)
                                // The running flag and environment code are set before the fetch
                                // starts. This lets the left-click check treat this environment as
                                // the busy one. runDeployment clears the flag when it ends; every
                                // path that does not reach it clears the flag itself.
                                try {
                                    service.isDeploymentRunning = true
                                    service.deploymentRunningCode = environments[0].environmentCode
                                    // The log tab is shown at once, before the detail fetch
                                    // finishes.
                                    jbTabbedPane.selectedComponent = logForm.rootPanel
                                    ThreadUtils.executeOnPooledThread {
                                        return@executeOnPooledThread environments[0].environmentCode?.let { it -> service.getDeploymentIDEDetail(it) }
                                    }
                                        .whenComplete { _, error -> if (error != null) service.isDeploymentRunning = false }
                                        .thenAcceptWithDefaultErrorHandler {
                                            if (it != null) {
                                                if (it.status == DeploymentStatus.ABNORMAL) {
                                                    service.isDeploymentRunning = false
                                                    ThreadUtils.runOnEDT {
                                                        Messages.showMessageDialog(
                                                            "请在平台终止实例后再更新～",
                                                            MsgBundle.message("name"),
                                                            null
                                                        )
                                                    }
                                                    return@thenAcceptWithDefaultErrorHandler
                                                }
                                                service.tempInstance = it
                                                ThreadUtils.invokeLater {
                                                    jbTabbedPane.selectedComponent = form.rootPanel
                                                    service.initUi(it, form, logForm)
                                                }
                                                // runDeployment is called on the callback thread
                                                // right after the form build is queued, without
                                                // waiting for that build to run.
                                                service.runDeployment(
                                                    it,
                                                    form,
                                                    logForm,
                                                    jbTabbedPane
                                                )
                                            } else {
                                                // A null detail means there is nothing to update, so
                                                // the flag is cleared before the message is shown.
                                                service.isDeploymentRunning = false
                                                ThreadUtils.runOnEDT {
                                                    Messages.showMessageDialog(
                                                        "请至少先在平台部署一次～",
                                                        MsgBundle.message("name"),
                                                        null
                                                    )
                                                }
                                            }
                                        }
                                } catch (e: Exception) {
                                    // This only catches exceptions thrown while the fetch is being
                                    // set up; it shows the message of the exception's cause.
                                    service.isDeploymentRunning = false
                                    Messages.showMessageDialog(
                                        e.cause?.message,
                                        MsgBundle.message("name"),
                                        null
                                    )
                                }
                            }
                        }
                    }
                    // After queuing the final step, the base step's own result is returned.
                    return super.onChosen(selectedValue, finalChoice)
                }
            }
            JBPopupFactory.getInstance().createListPopup(listPopupStep)
                .showInScreenCoordinates(e.component, e.locationOnScreen)
        }
    }

    /**
     * Only clicks are handled; the other MouseListener callbacks are empty.
     */
    override fun mousePressed(e: MouseEvent?) {
    }

    override fun mouseReleased(e: MouseEvent?) {
    }

    override fun mouseEntered(e: MouseEvent?) {
    }

    override fun mouseExited(e: MouseEvent?) {
    }
}
