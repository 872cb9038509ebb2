/*
 * Shows the latest code-scan result as a tree inside a tool window, with a toolbar of scan actions
 * above it and a property table below. The constructor builds the panel and subscribes to
 * ScanService, so every property change reruns refreshResult. The new tree is built off the UI
 * thread and only installed into metaTreeModel on the UI thread. In the tree, metadata files are
 * grouped first by module and then by kind, and each file node gets attribute children from
 * MetadataComm.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow.globalscan

import com.alibaba.bizworks.ads.meta.lang.Metadata
import com.alibaba.bizworks.ads.meta.lang.element.MdElement
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.ide.common.utils.RegistryUtil
import com.alibaba.bizworks.ide.common.utils.json
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanService
import com.alibaba.bizworks.ide.plugin.domain.meta.displayName
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.action.common.thenAcceptOnEDT
import com.alibaba.bizworks.ide.plugin.idea.action.meta.MakeExtendableAction
import com.alibaba.bizworks.ide.plugin.idea.action.meta.ScanAllModelMetaAction
import com.alibaba.bizworks.ide.plugin.idea.action.meta.ShowScanErrorDialogAction
import com.alibaba.bizworks.ide.plugin.idea.action.meta.SubmitScanResultAction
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

import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.MutableTreeNode

class GlobalScanWindow(
    val project: Project,
    val toolWindow: ToolWindow,
) {
    /**
     * The project-level ScanService supplies preScanResult and the change notifications that drive
     * the refreshes.
     */
    val service: ScanService = project.getService(ScanService::class.java)

    // Metadata
    val mainPanel: SimpleToolWindowPanel
    val metaTreeModel: DefaultTreeModel
    val metaTree: Tree
    val actionToolbar: ActionToolbar
    val metaPropTable:  JBTable
    val contentBox: VerticalBox
    val treeScrollPanel: JBScrollPane
    /**
     * mainPanel must be assigned before createActionToolBar runs, because that method calls
     * getComponent() to set the toolbar's target component.
     */
    init {
        mainPanel = SimpleToolWindowPanel(true)
        actionToolbar = createActionToolBar()
        mainPanel.toolbar = actionToolbar.component

        contentBox = VerticalBox()
        // The initial root is an empty placeholder; it is never shown because initTree hides the
        // root.
        metaTreeModel = DefaultTreeModel(DefaultMutableTreeNode())
        metaTree = Tree(metaTreeModel)
        initTree(metaTree)

        treeScrollPanel = JBScrollPane(metaTree)
        metaPropTable = JBTable()

        contentBox.add(treeScrollPanel)
        contentBox.add(metaPropTable)
        mainPanel.setContent(contentBox)
        // Every change reported by the service rebuilds the whole tree; nothing is updated
        // incrementally.
        service.registerPropertyChangeSupport {
            refreshResult()
        }
    }

    fun getComponent(): SimpleToolWindowPanel = mainPanel

    // ----------------------------------- Metadata ---------------------------------------

    private fun initTree(tree: Tree) {
        tree.isRootVisible = false
        tree.showsRootHandles = true
        val listener = GlobalScanMouseListener(tree, project)
        tree.addMouseListener(listener)

        // This text is what the tree shows while it has no visible rows, for example after a
        // refresh has cleared the root.
        metaTree.emptyText
            .appendText("暂无扫描结果")
            .appendLine("请在完善配置后执行扫描")
        TreeUtil.installActions(tree)
        SmartExpander.installOn(tree)
        EditSourceOnDoubleClickHandler.install(tree)

        // Speed search matches text built from the node's user object. Modules, files and elements
        // expose name, codeName and displayName; kinds expose code, name and displayName; any
        // other node yields "" and cannot match.
        TreeSpeedSearch(tree) {
            val last = it.lastPathComponent
            val node = TreeUtil.getUserObject(last)
            if (node is MdModule) {
                "${node.name} ${node.codeName} ${node.displayName}"
            } else if (node is MdFile) {
                "${node.name} ${node.codeName} ${node.displayName}"
            } else if (node is MdElement) {
                "${node.name} ${node.codeName} ${node.displayName}"
            } else if (node is MdKind) {
                "${node.code} ${node.name} ${node.displayName}"
            } else ""
        }
    }

    private fun createActionToolBar(): ActionToolbar {
        // 创建 action group
        val actionManager = ActionManager.getInstance()
        val actionGroup = DefaultActionGroup("ACTION_GROUP", true)
        // Each action is looked up by its class's canonical name, so that name is the id it must
        // be registered under.
        val scanAll = actionManager.getAction(ScanAllModelMetaAction::class.java.canonicalName)
        val submitScanResult = actionManager.getAction(SubmitScanResultAction::class.java.canonicalName)
        val showScanErrorDialog = actionManager.getAction(ShowScanErrorDialogAction::class.java.canonicalName)
        val makeExtendable = actionManager.getAction(MakeExtendableAction::class.java.canonicalName)

        actionGroup.add(scanAll)
        actionGroup.add(submitScanResult)
        actionGroup.add(showScanErrorDialog)
        // The extension action is added only when all three lab registry flags are true.
        if (RegistryUtil.booleanValue("bizworks.lab.feature.dataModel")
            && RegistryUtil.booleanValue("bizworks.lab.feature.modelMapping")
            && RegistryUtil.booleanValue("bizworks.lab.feature.multiLevelExt")) {
            actionGroup.add(makeExtendable)
        }

        val actionToolbar = actionManager.createActionToolbar("ACTION_TOOLBAR", actionGroup, true)
        // Actions in the toolbar resolve their data context from the tool window panel.
        actionToolbar.targetComponent = getComponent()
        return actionToolbar
    }

    private fun refreshResult() {
        // The scan-result renderer is reassigned on every refresh before the tree model is
        // rebuilt.
        metaTree.cellRenderer = ScanResultTreeCellRender()
        refreshScanResult()
    }

    private fun refreshScanControllerResult() {
        metaTreeModel.setRoot(null)
        // With no controller result, the root stays null and the tree is empty.
        val scanResult = service.preScanControllerResult ?: return
        val nodeMap = LinkedHashMap<String, DefaultMutableTreeNode>()
        val root = DefaultMutableTreeNode()
        val indexes = scanResult.indexedFqn
        indexes.forEach { key, file ->
            nodeMap.putIfAbsent(key, DefaultMutableTreeNode(key))
            root.add(nodeMap[key])
            file.metaRef?.forEach { api ->
                nodeMap["header"] = DefaultMutableTreeNode("请求头:"+ json.writeValueAsString(api.reqHeaders))
                nodeMap["reqBody"] = DefaultMutableTreeNode("请求体:"+api.requestBody)
                nodeMap["resBody"] = DefaultMutableTreeNode("返回体:"+api.responseBody)
                nodeMap["methodBody"] = DefaultMutableTreeNode("方法签名:"+api.output + " " + api.name)

                api.inputs?.forEach {
                    nodeMap[it.name ?: ""] = DefaultMutableTreeNode("参数:"+json.writeValueAsString(it))
                    nodeMap.get("methodBody")?.add(nodeMap[it.name])
                }

                nodeMap[api.name ?: ""] = DefaultMutableTreeNode("@" + api.method + "(" + api.path + ")")
                nodeMap.get(api.name)?.add(nodeMap["header"])
                nodeMap.get(api.name)?.add(nodeMap["methodBody"])
                nodeMap.get(api.name)?.add(nodeMap["reqBody"])
                nodeMap.get(api.name)?.add(nodeMap["resBody"])
                nodeMap.get(key)?.add(nodeMap[api.name])
            }
        }
        metaTreeModel.setRoot(root)
    }

    private fun refreshScanResult() {
        // The clear is queued on the UI thread first, so a missing result at the next line still
        // leaves an empty tree.
        ThreadUtils.invokeLater {
            metaTreeModel.setRoot(null)
        }
        val scanResult = service.preScanResult ?: return
        // Building the nodes can be slow, so it runs off the UI thread; the root is installed
        // later via thenAcceptOnEDT.
        ThreadUtils.executeOnNotEDT<DefaultMutableTreeNode> {
            val root = DefaultMutableTreeNode()
            // This flattens the allMeta of every entry in resultMap into one list.
            val metaSet = scanResult.resultMap.values.map { it.allMeta }.flatten().toList()
            renderMetaToNodes(metadataList = metaSet).forEach {
                root.add(it)
            }
            return@executeOnNotEDT root
        }.thenAcceptOnEDT {
            metaTreeModel.setRoot(it)
        }
    }

    /**
     * Only MdFile items are kept; the others are ignored. Every file must have a non-null module,
     * or the !! assertion throws.
     */
    internal fun renderMetaToNodes(metadataList: List<Metadata>): List<MutableTreeNode> {
        val ret = ArrayList<MutableTreeNode>()
        val moduleMetaMap = metadataList.filterIsInstance<MdFile>()
            .groupBy {
                it.module!!
            }

        // 模型树
        val sortedModuleMap = moduleMetaMap.toSortedMap { o1, o2 ->
            return@toSortedMap (o1.name + o1.namespace).compareTo(o2.name + o2.namespace)
        }
        // allMap collects, for each kind, the files of every module. It is passed to
        // createAttrNodes so attributes can be resolved across modules.
        val allMap = HashMap<MdKind, List<MdFile>>()
        sortedModuleMap.forEach { (_, values) ->
            val kind = values.groupBy {
                it.kind
            }.toSortedMap { o1, o2 ->
                o1.ordinal.compareTo(o2.ordinal)
            }

            kind.forEach new@{ (k, v) ->
                if (!allMap.containsKey(k)) {
                    allMap.put(k, v)
                    return@new
                }
                // The cast relies on groupBy producing ArrayList values. The first module's list
                // for a kind is extended in place with the files of later modules.
                val addAll = allMap[k] as ArrayList<MdFile>
                addAll.addAll(v)
                allMap.put(k, addAll)
            }
        }

        sortedModuleMap.forEach { (key, values) ->
            val moduleNode = DefaultMutableTreeNode(key)
            ret.add(moduleNode)
            // The files are regrouped here instead of reusing the lists from the first pass,
            // because those lists were extended and would mix in other modules' files.
            val kindMap = values.groupBy {
                it.kind
            }.toSortedMap { o1, o2 ->
                o1.ordinal.compareTo(o2.ordinal)
            }
            // Kinds appear in MdKind declaration order, and files within a kind are sorted by
            // name.
            kindMap.forEach { (kind, metaList) ->
                val kindMetaNode = DefaultMutableTreeNode(kind)
                moduleNode.add(kindMetaNode)

                metaList.sortedBy { it.name }.forEach { answer: Metadata ->
                    val metaNode = DefaultMutableTreeNode(answer)
                    // A new MetadataComm is created for each file, and it adds that file's
                    // attribute children under metaNode.
                    MetadataComm(project).createAttrNodes(answer, metaNode, allMap)
                    kindMetaNode.add(metaNode)
                }
            }
        }
        // Returns one node per module, in the sorted module order; the caller attaches them to the
        // root.
        return ret
    }
}
