/*
 * Builds the API tool window: a toolbar of three scan and report actions, and a splitter with the
 * API tree above a property table on the left and the ApiForm panel on the right. The tree follows
 * ScanApiService, and each of its change notifications rebuilds the tree from apiScanResult. Nodes
 * are built through ThreadUtils.executeOnNotEDT and the new root is set in the thenAcceptOnEDT
 * callback. A change in ApplicationConfigService instead clears the form label and empties the
 * tree.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow.api

import com.alibaba.bizworks.ide.plugin.domain.apiscan.ScanApiService
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiFolder
import com.alibaba.bizworks.ide.plugin.idea.action.api.ReportApisFullAction
import com.alibaba.bizworks.ide.plugin.idea.action.api.ReportApisIncrementAction
import com.alibaba.bizworks.ide.plugin.idea.action.api.ScanAllApiAction
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.action.common.thenAcceptOnEDT
import com.alibaba.bizworks.ide.plugin.idea.config.ApplicationConfigService
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.OnePixelDivider
import com.intellij.openapi.ui.SimpleToolWindowPanel
import com.intellij.openapi.wm.ToolWindow
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.SideBorder
import com.intellij.ui.SmartExpander
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.panels.VerticalBox
import com.intellij.ui.table.JBTable
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.EditSourceOnDoubleClickHandler
import com.intellij.util.ui.tree.TreeUtil
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.MutableTreeNode

class ApiWindow(val project: Project, val toolWindow: ToolWindow) {

    val service: ScanApiService = project.getService(
        ScanApiService::class.java
    )

    val mainPanel = SimpleToolWindowPanel(true);

    val apiForm = ApiForm();

    /**
     * Kotlin runs property initializers in declaration order, and createActionToolBar reads
     * mainPanel through getComponent, so mainPanel must stay declared above this line.
     */
    val actionToolbar: ActionToolbar = createActionToolBar()

    val contentBox = VerticalBox()

    /**
     * Starts with an empty root; each refresh replaces the root, and setting it to null clears the
     * tree.
     */
    val metaTreeModel = DefaultTreeModel(DefaultMutableTreeNode())

    val metaTree = Tree(metaTreeModel)

    val treeScrollPanel = JBScrollPane(metaTree)

    val metaPropTable = JBTable()


    init {
        mainPanel.toolbar = actionToolbar.component
        this.initTree(metaTree);

        this.contentBox.add(treeScrollPanel)
        this.contentBox.add(metaPropTable)

        val op = OnePixelSplitter(false)
        // The left pane takes 30% of the width, and false places the two panes side by side.
        op.setProportion(0.3f)
        op.firstComponent = ScrollPaneFactory.createScrollPane(this.contentBox);
        op.secondComponent = ScrollPaneFactory.createScrollPane(apiForm.rootPanel);
        op.getBlindZone()

        mainPanel.setContent(op)
        mainPanel.border = SideBorder(OnePixelDivider.BACKGROUND, SideBorder.BOTTOM)

        // Every change notification from the scan service triggers a full rebuild from its current
        // result.
        this.service.registerPropertyChangeSupport {
            refreshResult()
        }

        // A config change only drops what is shown; it starts no rescan.
        ApplicationConfigService.getInstance().registerPropertyChangeSupport {
            apiForm.contentLabel?.text = "";
            metaTreeModel.setRoot(null);
        }

        // Fills the tree at open time from any result the service already holds.
        refreshResult()
    }

    private fun initTree(tree: Tree) {
        // The root is a bare container, so folders appear at the top level with expand handles.
        tree.isRootVisible = false
        tree.showsRootHandles = true;
        val apiListener = ApiMouseListener(tree, project, apiForm);
        tree.addMouseListener(apiListener)
        val emptyText = metaTree.emptyText;
        metaTree.setCellRenderer(ApiTreeCellRender());
        emptyText.appendText("暂无扫描结果~~").appendLine("请在完善配置后执行扫描");

        TreeUtil.installActions(tree);
        SmartExpander.installOn(tree);
        EditSourceOnDoubleClickHandler.install(tree);
    }

    private fun createActionToolBar(): ActionToolbar {
        // toolbar
        val actionGroup = DefaultActionGroup("ACTION_GROUP", true)

        val actionManager = ActionManager.getInstance()

        // Each action is looked up by an id equal to its class's canonical name, so the ids they
        // are registered under must match.
        val scanAction =
            actionManager.getAction(ScanAllApiAction::class.java.canonicalName)
        val reportIncrementAction =
            actionManager.getAction(ReportApisIncrementAction::class.java.canonicalName)
        val reportApisFullAction =
            actionManager.getAction(ReportApisFullAction::class.java.canonicalName)

        actionGroup.add(scanAction)
        actionGroup.add(reportIncrementAction)
        actionGroup.add(reportApisFullAction)

        val toolbar = actionManager.createActionToolbar("ACTION_TOOLBAR", actionGroup, true)
        toolbar.setTargetComponent(this.getComponent())

        return toolbar;
    }


    private fun refreshResult() {
        this.refreshScanResult();

    }

    private fun refreshScanResult() {
        this.apiForm.contentLabel?.text = "";
        // Clearing first means a missing scan result leaves the tree empty rather than stale.
        ThreadUtils.runOnEDT { this.metaTreeModel.setRoot(null) }

        val scanResult = service.apiScanResult ?: return;

        // Node building goes through executeOnNotEDT, and the finished root reaches the model only
        // in the thenAcceptOnEDT callback.
        ThreadUtils.executeOnNotEDT {
            val apiFolderList = scanResult.apiFolders;
            val root = DefaultMutableTreeNode()

            this.renderApiToNodes(apiFolderList).forEach { root.add(it) }

            root
        }.thenAcceptOnEDT { root -> metaTreeModel.setRoot(root) };
    }

    /**
     * Produces one node per folder with its APIs as children, a two-level tree; a folder whose
     * apis is null gets no children. For example, two folders with 3 APIs and null apis yield two
     * top nodes with 3 and 0 leaves.
     */
    private fun renderApiToNodes(apiFolders: List<ApiFolder>): List<MutableTreeNode>{
        val result = ArrayList<MutableTreeNode>();

        apiFolders.forEach {apiFolder ->
            val apiFolderNode = DefaultMutableTreeNode(apiFolder);
            result.add(apiFolderNode);

            apiFolder.apis?.forEach { api ->
                val apiNode = DefaultMutableTreeNode(api);
                apiFolderNode.add(apiNode);
            }
        }

        return result;
    }

    fun getComponent(): SimpleToolWindowPanel {
        return mainPanel;
    }
}
