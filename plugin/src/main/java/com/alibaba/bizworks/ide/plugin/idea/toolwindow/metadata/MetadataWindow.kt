/*
 * Shows the project's cached metadata in a tool window as a tree of modules, then kinds, then
 * metadata items, with a property table below the tree and a toolbar that holds the sync action.
 * Construction wires the toolbar, tree, table and renderer, subscribes to the cache service, and
 * fills the tree once. Each refresh clears the tree on the UI thread, builds the new nodes on a
 * background thread, and installs the new root back on the UI thread.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow.metadata

import com.alibaba.bizworks.ads.meta.lang.Metadata
import com.alibaba.bizworks.ads.meta.lang.element.MdElement
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.ide.plugin.domain.meta.cache.MetadataCachesService
import com.alibaba.bizworks.ide.plugin.domain.meta.displayName
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.action.common.thenAcceptOnEDT
import com.alibaba.bizworks.ide.plugin.idea.toolwindow.MetadataComm
import com.alibaba.bizworks.ide.plugin.idea.toolwindow.ScanResultTreeCellRender
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.SimpleToolWindowPanel
import com.intellij.openapi.wm.ToolWindow
import com.intellij.ui.SmartExpander
import com.intellij.ui.TreeSpeedSearch
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.panels.VerticalBox
import com.intellij.ui.table.JBTable
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.EditSourceOnDoubleClickHandler
import com.intellij.util.ui.tree.TreeUtil
import java.util.EnumMap
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.MutableTreeNode

class MetadataWindow(val project: Project, val toolWindow: ToolWindow) {

    val metadataCachesService: MetadataCachesService = project.getService(MetadataCachesService::class.java)

    val mainPanel: SimpleToolWindowPanel = SimpleToolWindowPanel(true)

    /**
     * This is declared after mainPanel on purpose: createActionToolBar reads component, which
     * returns mainPanel, so mainPanel must already be initialized.
     */
    val actionToolbar: ActionToolbar = createActionToolBar()

    init {
        mainPanel.setToolbar(actionToolbar.component)
    }

    val contentBox: VerticalBox = VerticalBox()

    val metaTreeModel: DefaultTreeModel =
        DefaultTreeModel(DefaultMutableTreeNode())
    val metaTree: Tree = Tree(metaTreeModel)

    val treeScrollPanel: JBScrollPane = JBScrollPane(metaTree)
    val metaPropTable: JBTable = JBTable()

    /**
     * Runs after the tree, scroll pane and table fields above are initialized, so these fields
     * must stay declared before this block. The refresh is registered as a cache listener and also
     * called once, so the tree shows data that was cached before the window opened.
     */
    init {
        initTree(metaTree)
        contentBox.add(treeScrollPanel)
        contentBox.add(metaPropTable)
        mainPanel.setContent(contentBox)
        metaTree.setCellRenderer(ScanResultTreeCellRender())
        metadataCachesService.registerPropertyChangeSupport {
            refreshMetadataCacheResult()
        }
        refreshMetadataCacheResult()
    }

    val component: SimpleToolWindowPanel
        get() = mainPanel

    private fun initTree(tree: Tree) {
        val listener = MetadataMouseListener(project, tree, mainPanel)
        tree.addMouseListener(listener)
        tree.setRootVisible(false)
        tree.setShowsRootHandles(true)
        metaTree.emptyText
            .appendText("暂无扫描结果")
            .appendLine("请在完善配置后执行扫描")
        com.intellij.util.ui.tree.TreeUtil.installActions(tree)
        SmartExpander.installOn(tree)
        EditSourceOnDoubleClickHandler.install(tree)
        // Speed search matches against name, code name and display name joined by spaces. Node
        // objects of any other type yield an empty string, so they never match a search.
        TreeSpeedSearch(tree) { path ->
            val obj = TreeUtil.getUserObject(path.lastPathComponent)
            when (obj) {
                is MdModule -> {
                    "${obj.name} ${obj.codeName} ${obj.displayName}"
                }

                is MdFile -> {
                    "${obj.name} ${obj.codeName} ${obj.displayName}"
                }

                is MdElement -> {
                    "${obj.name} ${obj.codeName} ${obj.displayName}"
                }

                is MdKind -> {
                    "${obj.code} ${obj.name} ${obj.displayName}"
                }

                else -> {
                    ""
                }
            }
        }
    }

    private fun createActionToolBar(): ActionToolbar {
        val actionManager = ActionManager.getInstance()
        val actionGroup = DefaultActionGroup("ACTION_GROUP", false)
        val scanAction = ActionManager.getInstance()
            .getAction("com.alibaba.bizworks.ide.plugin.idea.action.meta.SyncModelsAction")
        actionGroup.add(scanAction)
        val actionToolbar: ActionToolbar =
            actionManager.createActionToolbar(
                "ACTION_TOOLBAR", actionGroup, true
            )
        actionToolbar.setTargetComponent(component)
        return actionToolbar
    }

    /**
     * The clear is queued first, so an empty cache leaves a blank tree that shows the empty-text
     * hint. The emptiness check runs on the calling thread; the node building runs off the UI
     * thread.
     */
    private fun refreshMetadataCacheResult() {
        ThreadUtils.invokeLater {
            metaTreeModel.setRoot(null)
        }
        if (metadataCachesService.checkMdFileMapIsEmpty()) {
            return
        }
        ThreadUtils.executeOnNotEDT {
            val rootNode = DefaultMutableTreeNode()
            val moduleNodes = createNodes()
            moduleNodes.forEach(rootNode::add)
            rootNode
        }.thenAcceptOnEDT {
            metaTreeModel.setRoot(it)
        }
    }

    private fun createNodes(): MutableList<MutableTreeNode> {
        val result: MutableList<MutableTreeNode> = mutableListOf()
        val allModulesAndMeta = metadataCachesService.getAllModulesAndMeta()
        // Grouping by the module itself keeps one key per distinct module. Modules are ordered by
        // their name followed by their namespace, so a module named "b" sorts after one named "a"
        // whatever their namespaces.
        val moduleMetas = allModulesAndMeta.groupBy { it }.toSortedMap { o1, o2 ->
            "${o1.name}${o1.namespace}".compareTo("${o2.name}${o2.namespace}")
        }
        // Metadata of all modules, collected per kind
        val allMap = EnumMap<MdKind, MutableList<Metadata>>(MdKind::class.java)
        // First pass: pool every module's metadata by kind into allMap, so attribute nodes built
        // later can refer to items from other modules. Kinds are visited in enum ordinal order.
        moduleMetas.forEach { (module, _) ->
            module.contains?.groupBy { it.kind }?.toSortedMap { o1, o2 ->
                o1.ordinal.compareTo(o2.ordinal)
            }?.forEach { (kind, metas) ->
                val item = allMap[kind]
                // The first module that has a kind creates that kind's list. Later modules with
                // the same kind append to it, in module sort order.
                if (item == null) {
                    allMap[kind] = metas.toMutableList<Metadata>()
                } else {
                    item.addAll(metas)
                    allMap[kind] = item
                }
            }
        }
        // Second pass: build the module, kind and item nodes. It must run after allMap is
        // complete, because every item's attribute nodes are resolved against the pooled map.
        moduleMetas.forEach { (module, _) ->
            val moduleNode = DefaultMutableTreeNode(module)
            result.add(moduleNode)
            module.contains?.groupBy { it.kind }?.toSortedMap { o1, o2 ->
                o1.ordinal.compareTo(o2.ordinal)
            }?.forEach { (kind, metas) ->
                val kindMetaNode = DefaultMutableTreeNode(kind)
                moduleNode.add(kindMetaNode)
                // Items within a kind are sorted by name. Each item's attribute children are added
                // before the item node is attached to its kind node.
                metas.sortedBy { it.name }.forEach {
                    val metaNode = DefaultMutableTreeNode(it)
                    MetadataComm(project).createAttrNodes(it, metaNode, allMap)
                    kindMetaNode.add(metaNode)
                }
            }
        }
        return result
    }

}
