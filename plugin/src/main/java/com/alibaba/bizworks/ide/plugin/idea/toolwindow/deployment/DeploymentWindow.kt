/*
 * Builds the deployment tool window: a toolbar with the environment-listing and default-deployment
 * actions, an environment tree on the left, and a tabbed pane with the instance and log forms on
 * the right. BwDeploymentService drives the window through two callbacks registered at
 * construction. One callback reloads the environment list into the tree and resets the forms. The
 * other looks up the stored default environment's deployment and starts it. Service calls run on
 * pooled threads, while tree and form updates go back to the event thread.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow.deployment

import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.DeploymentStatus
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.EnvironmentType
import com.alibaba.bizworks.ide.plugin.domain.deployment.BwDeploymentService
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.action.common.thenAcceptOnEDT
import com.alibaba.bizworks.ide.plugin.idea.action.common.thenAcceptWithDefaultErrorHandler
import com.alibaba.bizworks.ide.plugin.idea.action.deployment.DefaultDeploymentAction
import com.alibaba.bizworks.ide.plugin.idea.action.deployment.GetEnvironmentsAction
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.ui.OnePixelDivider
import com.intellij.openapi.ui.SimpleToolWindowPanel
import com.intellij.openapi.wm.ToolWindow
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.SideBorder
import com.intellij.ui.SmartExpander
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBTabbedPane
import com.intellij.ui.components.panels.VerticalBox
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.EditSourceOnDoubleClickHandler
import com.intellij.util.ui.tree.TreeUtil

import javax.swing.JPanel
import javax.swing.JTextArea
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel

/**
 * Property initializers and the three init blocks run in textual order, so each init block may
 * only use properties declared above it; reading one declared further down during construction
 * sees null.
 */
class DeploymentWindow(
    val project: Project,
    val toolWindow: ToolWindow?
) {

    val simpleText = JTextArea()
    /**
     * Resolved on first use; the last init block already reaches it during construction when it
     * registers the callbacks.
     */
    private val deploymentService by lazy {
        project.service<BwDeploymentService>()
    }
    /**
     * Holds the stored default deployment that defaultDeployment reads and refreshResult may
     * clear.
     */
    private val repoService by lazy { project.service<DeploymentRepo>() }

    val jbTabbedPane = JBTabbedPane()
    /**
     * Must stay above actionToolbar: createActionToolBar sets the toolbar's target to component,
     * which returns this panel.
     */
    val mainPanel = SimpleToolWindowPanel(true)
    val actionToolbar = createActionToolBar()
    /**
     * The button and label listeners and the tabs attach to the instance held at construction, so
     * assigning a new form later leaves them bound to the old one.
     */
    var form = InstanceForm()
    val logForm = LogForm()

    val contentBox = VerticalBox()

    init {
        mainPanel.toolbar = actionToolbar.component
        // Hides the run button, branch controls and form panel; refreshResult hides the same set
        // again on every reload.
        hideForm()
        addFormButtonListener()
    }

    private fun addFormButtonListener() {
        // Runs the instance the service holds in tempInstance, marking the service busy before the
        // call.
        form.runButton?.addActionListener {
            logAction(ActionId.RUN_DEPLOYMENT)
            deploymentService.isDeploymentRunning = true
            deploymentService.runDeployment(deploymentService.tempInstance, form, logForm, jbTabbedPane)
        }
        logForm.urlLabel?.addMouseListener(
            JLabelMouseListener(
                project,
                jbTabbedPane,
                form
            )
        )
    }

    private fun hideForm() {
        form.runButton?.isVisible = false
        form.branchComboBox?.isVisible = false
        form.rootPanel?.isVisible = false
        form.branchLabel?.isVisible = false
    }

    val component: JPanel
        get() = mainPanel

    val metaTreeModel = DefaultTreeModel(DefaultMutableTreeNode())
    val metaTree = Tree(metaTreeModel)

    init {
        initTree(metaTree)
    }

    private fun initTree(tree: Tree) {
        // With the root hidden, the per-type group nodes appear as the top level and can be
        // expanded.
        tree.isRootVisible = false
        tree.showsRootHandles = true
        val globalScanListener = DeploymentMouseListener(
            tree,
            project,
            form,
            logForm,
            jbTabbedPane
        )
        tree.addMouseListener(globalScanListener)
        // This text shows only while the tree has no rows, for example before the first reload or
        // after setRoot(null).
        metaTree.emptyText.apply {
            appendText("环境信息列表")
            appendLine("环境列表暂时为空，请下载环境列表")
        }
        TreeUtil.installActions(tree)
        SmartExpander.installOn(tree)
        EditSourceOnDoubleClickHandler.install(tree)
    }

    private fun createActionToolBar(): ActionToolbar {
        val actionManager = ActionManager.getInstance()
        val group = DefaultActionGroup("ACTION_GROUP", true)

        // Actions are fetched by their class's canonical name, so they must be registered under
        // that id.
        val getEnvironmentsAction = actionManager.getAction(GetEnvironmentsAction::class.java.canonicalName)
        val defaultDeploymentAction = actionManager.getAction(DefaultDeploymentAction::class.java.canonicalName)
        group.add(getEnvironmentsAction)
        group.add(defaultDeploymentAction)
        val toolbar = actionManager.createActionToolbar("ACTION_TOOLBAR", group, true)

        toolbar.targetComponent = component
        return toolbar
    }

    val treeScrollPanel = JBScrollPane(metaTree)
    private fun defaultDeployment() {
        val repoService = project.service<DeploymentRepo>()
        val deploymentService = project.service<BwDeploymentService>()
        val bwDeployment = repoService.bwDeployment
        // Without a stored default environment the user is told and no background work starts.
        if (bwDeployment == null) {
            Messages.showMessageDialog("默认环境不能为空！", MsgBundle.message("name"), null)
            return
        }
        // The default deployment is read once on the calling thread; only the environment code
        // is passed to the detail lookup.
        ThreadUtils.executeOnPooledThread {
            // If the stored default has no environment code, the !! throws inside the pooled task,
            // so the failure ends up in the returned future and never reaches the checks below.
            val environmentCode = bwDeployment.environmentCode!!
            deploymentService.getDeploymentIDEDetail(environmentCode)
        }
            .thenAcceptWithDefaultErrorHandler {
                // A null detail stops here with a dialog, before any running flag is set.
                if (it == null) {
                    ThreadUtils.runOnEDT {
                        Messages.showMessageDialog("请至少先在平台部署一次～", MsgBundle.message("name"), null)
                    }
                    return@thenAcceptWithDefaultErrorHandler
                }
                // An instance in ABNORMAL status is not redeployed; the dialog is shown and the
                // flags stay untouched.
                if (it.status == DeploymentStatus.ABNORMAL) {
                    ThreadUtils.runOnEDT {
                        Messages.showMessageDialog("请在平台终止实例后再更新～", MsgBundle.message("name"), null)
                    }
                    return@thenAcceptWithDefaultErrorHandler
                }
                try {
                    // The flag and the code are set before runDeployment so other code sees a
                    // deployment in progress; the catch below resets both.
                    deploymentService.isDeploymentRunning = true
                    deploymentService.deploymentRunningCode = bwDeployment.environmentCode
                    // Form setup and the tab switch are queued to the event thread, while
                    // runDeployment continues on the current thread.
                    ThreadUtils.invokeLater {
                        deploymentService.initUi(it, form, logForm)
                        jbTabbedPane.selectedComponent = form.rootPanel
                    }
                    deploymentService.runDeployment(it, form, logForm, jbTabbedPane)
                } catch (e: Exception) {
                    // The cause's message is shown, or the exception's own message when it has
                    // no cause.
                    deploymentService.isDeploymentRunning = false
                    deploymentService.deploymentRunningCode = null
                    // When a cause exists but its message is null, the elvis operator still falls
                    // back to e.message.
                    var message = e.cause?.message ?: e.message
                    ThreadUtils.runOnEDT {
                        Messages.showMessageDialog(message, MsgBundle.message("name"), null)
                    }
                }
            }
    }

    private fun refreshResult() {
        logAction(ActionId.DOWNLOAD_ENVIRONMENT)
        simpleText.text = ""
        // The tree is emptied so its empty text shows until the new root arrives, and the form and
        // log fields are blanked on the event thread.
        ThreadUtils.invokeLater {
            metaTreeModel.setRoot(null)
            form.rootPanel?.isVisible = false
            form.runButton?.isVisible = false
            form.branchComboBox?.isVisible = false
            form.branchLabel?.isVisible = false
            form.instanceInfoText?.text = ""
            form.appCodeLabel?.text = ""
            form.appNameLabel?.text = ""
            logForm.rootPanel?.isVisible = false
            logForm.logLabel?.text = ""
            logForm.urlLabel?.text = ""
        }

        // Group nodes are created up front and filled in the callback; their user objects are the
        // EnvironmentType values, which DeploymentCellRender receives.
        val root = DefaultMutableTreeNode()
        val develop = DefaultMutableTreeNode(EnvironmentType.DEVELOP)
        val testing = DefaultMutableTreeNode(EnvironmentType.TESTING)
        val staging = DefaultMutableTreeNode(EnvironmentType.STAG)
        val production = DefaultMutableTreeNode(EnvironmentType.PRODUCTION)
        ThreadUtils.executeOnPooledThread {
            deploymentService.listEnvironments()
        }
            .thenAcceptWithDefaultErrorHandler {
                // Each environment goes under the node for its type, and other types are dropped.
                // For example, DEVELOP a and PRODUCTION b put a under develop and b under
                // production.
                it?.forEach { e ->
                    when (e.type) {
                        EnvironmentType.DEVELOP -> {
                            develop.add(DefaultMutableTreeNode(e))
                        }
                        EnvironmentType.TESTING -> {
                            testing.add(DefaultMutableTreeNode(e))
                        }
                        EnvironmentType.STAG -> {
                            staging.add(DefaultMutableTreeNode(e))
                        }
                        EnvironmentType.PRODUCTION -> {
                            production.add(DefaultMutableTreeNode(e))
                        }
                        else -> {
                        }
                    }
                }
                // The stored default is kept only if some listed environment matches both its code
                // and its type; a null list, or a match on the code alone, clears it.
                var defaultEnvListed = false
                it?.let {
                    it.forEach { env ->
                        if (env.environmentCode == repoService.bwDeployment?.environmentCode
                            && env.type == repoService.bwDeployment?.type) {
                            defaultEnvListed = true
                        }
                    }
                }
                if (!defaultEnvListed) {
                    repoService.bwDeployment = null
                }
                // Only the development and testing environments are shown in the tree
                root.add(develop)
                // The staging and production nodes are filled but never attached, so b from the
                // example above stays out of the tree.
                root.add(testing)
            }
            .thenAcceptOnEDT {
                // The service's log and URL maps are emptied just before the new tree is
                // installed.
                deploymentService.logMap.clear()
                deploymentService.urlMap.clear()
                metaTreeModel.setRoot(root)
            }
    }

    init {
        metaTree.cellRenderer = DeploymentCellRender()
        contentBox.add(metaTree)
        // The environment tree takes 30% of the width on the left, and the two tabs take the rest.
        val op = OnePixelSplitter(false).apply {
            proportion = 0.3f
            firstComponent = ScrollPaneFactory.createScrollPane(contentBox)
        }
        jbTabbedPane.addTab("应用信息", form.rootPanel)
        jbTabbedPane.addTab("部署信息", logForm.rootPanel)
        op.secondComponent = jbTabbedPane
        op.blindZone
        mainPanel.setContent(op)
        mainPanel.border = SideBorder(OnePixelDivider.BACKGROUND, 8)
        // The service starts a reload through the first callback and a default deployment through
        // the second.
        deploymentService.registerPropertyChangeSupport {
            refreshResult()
        }
        deploymentService.registerDeploymentPropertyChangeSupport {
            defaultDeployment()
        }
    }
}
