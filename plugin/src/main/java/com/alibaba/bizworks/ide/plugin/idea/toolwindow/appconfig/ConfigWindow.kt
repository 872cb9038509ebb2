/*
 * Builds a tool-window panel that lists the project's YAML config files in a tree grouped under
 * four headings, with a read-only text area beside it and a toolbar holding the scan action.
 * refreshResult rebuilds the tree once at construction and again each time YamlConfigService
 * reports a change. getNewRoot collects the files on a pooled thread, and the finished root is
 * swapped into metaTreeModel on the EDT. ConfigMouseListener receives both text areas, so clicks
 * in the tree can fill them.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow.appconfig

import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.action.common.read
import com.alibaba.bizworks.ide.plugin.idea.action.common.thenAcceptOnEDT
import com.alibaba.bizworks.ide.plugin.idea.action.config.ScanConfigYamlAction
import com.alibaba.bizworks.ide.plugin.idea.action.common.BwConfigUtils
import com.alibaba.bizworks.ide.plugin.idea.config.genconfig.ProjectGenConfigService
import com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic.BwDiConfigManager
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.OnePixelDivider
import com.intellij.openapi.ui.SimpleToolWindowPanel
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.ToolWindow
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.SideBorder
import com.intellij.ui.SmartExpander
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.panels.VerticalBox
import com.intellij.ui.treeStructure.Tree
import com.intellij.psi.search.FileTypeIndex
import com.intellij.util.EditSourceOnDoubleClickHandler
import com.intellij.util.Processor
import com.intellij.util.ui.tree.TreeUtil
import org.jetbrains.yaml.YAMLFileType
import java.awt.BorderLayout
import java.awt.Color
import java.util.concurrent.CompletableFuture
import javax.swing.JPanel
import javax.swing.JTextArea
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel

class ConfigWindow(val project: Project, val toolWindow: ToolWindow?) {

    val component: JPanel
        get() = mainPanel

    private val completeText: JTextArea = JTextArea()
    private val simpleText: JTextArea = JTextArea()
    private val actionToolbar: ActionToolbar
    private val mainPanel: JPanel
    private val contentBox: VerticalBox
    private val metaTreeModel: DefaultTreeModel
    private val metaTree: Tree
    private val treeScrollPanel: JBScrollPane
    init {
        actionToolbar = createActionToolBar()
        mainPanel = SimpleToolWindowPanel(true)
        (mainPanel as SimpleToolWindowPanel).setToolbar(actionToolbar.component)
        contentBox = VerticalBox()
        // Placeholder empty root; initTree hides it, and each refresh replaces it.
        metaTreeModel = DefaultTreeModel(DefaultMutableTreeNode());
        metaTree = Tree(metaTreeModel)
        initTree(metaTree)
        treeScrollPanel = JBScrollPane(metaTree);

        contentBox.add(metaTree);
        val textPanel = JPanel(BorderLayout())
        simpleText.isEditable = false;
        simpleText.text = "BizWorks 相关配置文件"
        textPanel.add(simpleText)
        textPanel.background = Color(60, 63, 65, 255);
        val op = OnePixelSplitter(false)
        // The splitter is horizontal (false): the tree is on the left and the text on the right,
        // each wrapped in its own scroll pane.
        op.firstComponent = ScrollPaneFactory.createScrollPane(contentBox)
        op.secondComponent = ScrollPaneFactory.createScrollPane(textPanel)
        mainPanel.add(op)
        mainPanel.border = SideBorder(OnePixelDivider.BACKGROUND, SideBorder.BOTTOM)
        metaTree.setCellRenderer(ConfigYamlCellRender())
        val configService: YamlConfigService = project.getService(YamlConfigService::class.java)
        // Each change the service reports triggers a full rebuild of the tree rather than an
        // incremental update.
        configService.registerPropertyChangeSupport { refreshResult() }
        refreshResult();
    }

    private fun initTree(tree: Tree) {
        // Hiding the root makes the four group nodes appear as top-level entries, and root handles
        // let them be collapsed.
        tree.isRootVisible = false
        tree.showsRootHandles = true
        val globalScanListener = ConfigMouseListener(tree, project, simpleText, completeText)
        tree.addMouseListener(globalScanListener)
        // This text shows while the tree has no rows, for example after refreshResult has set the
        // root to null.
        metaTree.getEmptyText()
            .appendText("暂无扫描结果")
            .appendLine("请在完善配置后执行扫描")
        TreeUtil.installActions(tree)
        SmartExpander.installOn(tree)
        EditSourceOnDoubleClickHandler.install(tree)
    }

    private fun createActionToolBar(): ActionToolbar {
        val actionManager = ActionManager.getInstance()
        val actionGroup = DefaultActionGroup("ACTION_GROUP", true)
        // The scan action is looked up by its class's canonical name, so it must be registered
        // under that id.
        val scanAction = ActionManager.getInstance().getAction(ScanConfigYamlAction::class.java.canonicalName)
        actionGroup.add(scanAction)
        val toolbar = actionManager.createActionToolbar("ACTION_TOOLBAR", actionGroup, true)
        toolbar.setTargetComponent(component)
        return toolbar
    }

    private fun refreshResult() {
        // Both text areas are cleared so details of a file from the old tree are not left on
        // screen.
        simpleText.text = ""
        completeText.text = ""
        // The root is dropped on the EDT, because Swing models must be changed there; the tree
        // shows its empty text until the new root arrives.
        ThreadUtils.invokeLater {
            metaTreeModel.setRoot(null);
        }
        val rootFeature: CompletableFuture<DefaultMutableTreeNode> = getNewRoot()
        // thenAcceptOnEDT hands the finished root back to the UI thread, so the pooled-thread work
        // never touches the live model.
        rootFeature.thenAcceptOnEDT { metaTreeModel.setRoot(it); }
    }

    private fun getNewRoot(): CompletableFuture<DefaultMutableTreeNode> {
        // Nodes are built detached from the model on a pooled thread, and only the completed root
        // is published.
        return ThreadUtils.executeOnPooledThread {
            val root = DefaultMutableTreeNode()
            val assocPlatformTreeNode = DefaultMutableTreeNode(MsgBundle.message("configurable.group.bizworks.settings.association.display.name"))
            val genConfigTreeNode = DefaultMutableTreeNode(MsgBundle.message("configurable.group.bizworks.settings.genConfig.display.name"))
            val mpTreeNode = DefaultMutableTreeNode(MsgBundle.message("configurable.group.bizworks.settings.mp.display.name"))
            val inspectionTreeNode = DefaultMutableTreeNode(MsgBundle.message("configurable.group.bizworks.settings.inspection.display.name"))
            // FileTypeIndex can only be queried with read access, which is why the lookup runs
            // inside read.
            read {
                // Sort every YAML file in the config directory into its group node
                FileTypeIndex.processFiles(YAMLFileType.YML, Processor<VirtualFile?> { file ->
                    if (file != null) {
                        val fileName = file.nameWithoutExtension
                        // Checks run in order and the first match wins. bizworks.yml goes to the
                        // association group, a name in both config lists lands under inspection,
                        // and files that match nothing are left out.
                        if (fileName == "bizworks") {
                            assocPlatformTreeNode.add(DefaultMutableTreeNode(file))
                        } else if (BwDiConfigManager.configNames.contains(fileName)) {
                            inspectionTreeNode.add(DefaultMutableTreeNode(file))
                        } else if (ProjectGenConfigService.configNames.contains(fileName)) {
                            genConfigTreeNode.add(DefaultMutableTreeNode(file))
                        } else if (fileName.endsWith(".mp")) {
                            mpTreeNode.add(DefaultMutableTreeNode(file))
                        }
                    }
                    // Returning true keeps the index iterating over every file in scope.
                    true
                }, BwConfigUtils.getConfigDirScope(project));
            }
            // All four groups are added in this fixed order even when they are empty.
            root.add(assocPlatformTreeNode)
            root.add(genConfigTreeNode)
            root.add(mpTreeNode)
            root.add(inspectionTreeNode)
            root
        }
    }
}
