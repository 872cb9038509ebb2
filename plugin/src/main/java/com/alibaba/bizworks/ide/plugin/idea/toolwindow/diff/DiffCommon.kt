/*
 * Builds a side-by-side diff of locally scanned metadata against the platform's cached metadata
 * and shows it in two Swing trees over one shared InvisibleTreeModel. The source and target
 * getters wrap each module's MdFiles in ModuleGroupDiffSchema objects. GenerateDiffUtils compares
 * them, generateDiff groups the results by type, and dealTreeData turns them into
 * InvisibleNode/TreeData nodes. The left tree renders the local side and the right tree the
 * platform side; their expansion is mirrored and they share one selection model. A north toolbar
 * submits the scan result, expands or collapses everything, and switches between showing only
 * differences and showing all nodes.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow.diff

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ads.meta.lang.Metadata
import com.alibaba.bizworks.ads.meta.lang.api.MdAppServiceExt
import com.alibaba.bizworks.ads.meta.lang.api.MdBizCapServiceExt
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.domain.diff.common.GenerateDiffUtils
import com.alibaba.bizworks.ide.domain.diff.domain.AttributeDiff
import com.alibaba.bizworks.ide.domain.diff.domain.ElementDiff
import com.alibaba.bizworks.ide.domain.diff.domain.ElementGroupDiff
import com.alibaba.bizworks.ide.domain.diff.domain.IDiff
import com.alibaba.bizworks.ide.domain.diff.domain.PluginDiffType
import com.alibaba.bizworks.ide.domain.diff.schema.core.GroupDiffSchema
import com.alibaba.bizworks.ide.domain.diff.schema.core.IDiffSchema
import com.alibaba.bizworks.ide.domain.diff.schema.core.ModuleGroupDiffSchema
import com.alibaba.bizworks.ide.domain.premission.PermissionKey
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanErrorDialog
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanService
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanResult
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.domain.meta.MetadataService
import com.alibaba.bizworks.ide.plugin.domain.meta.cache.MetadataCachesService
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.treeStructure.Tree
import icons.BizWorksIcons
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.GridLayout
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import java.awt.event.MouseEvent
import java.awt.event.MouseMotionListener
import java.util.LinkedHashMap
import javax.swing.JButton
import javax.swing.JPanel
import javax.swing.JTree
import javax.swing.event.TreeExpansionEvent
import javax.swing.event.TreeExpansionListener
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreeNode
import javax.swing.tree.TreePath
import org.apache.commons.collections.MapUtils

/**
 * Keeps the project only for looking up its services. init should run once per target panel,
 * because each call adds fresh components to it.
 */
class DiffCommon(val project: Project) {
  /**
   * Both trees use the same model, so a change to node visibility or a reload shows up on both
   * sides at once. When isAll is false the filter is switched on, so only nodes marked visible
   * (state other than "none") are shown.
   */
  fun init(myMainPanel: JPanel, isAll: Boolean) {
    val treeModel: InvisibleTreeModel = initTreeNode()
    treeModel.isActivatedFilter = !isAll
    val left = Tree(treeModel)
    left.cellRenderer = DiffTreeCellRender(true)
    left.isLargeModel = true
    val right = Tree(treeModel)
    right.cellRenderer = DiffTreeCellRender(false)
    right.isLargeModel = true
    val expansionListener: TreeExpansionListener = MyExpansionListener(left, right)
    // The root path is taken once and shared by the toolbar buttons and the final expand, so
    // "expand all" and "collapse all" always start from the root.
    val rootPath: TreePath = left.getPathForRow(0)
    // 上
    myMainPanel.add(getNorthPanel(treeModel, isAll, left, rootPath, myMainPanel), BorderLayout.NORTH)
    // 左右两边的逻辑
    left.addTreeExpansionListener(expansionListener)
    right.addTreeExpansionListener(expansionListener)
    // 添加提示
    left.addMouseMotionListener(MouseListener(left, true))
    right.addMouseMotionListener(MouseListener(right, false))
    // 同一选择树
    right.selectionModel = left.selectionModel
    // GridLayout ignores the BorderLayout constraints passed below. The trees simply fill the two
    // equal columns in the order they are added, left then right.
    val panel = JPanel(GridLayout(1, 2))
    panel.add(left, BorderLayout.WEST)
    panel.add(right, BorderLayout.EAST)
    val scroll = JBScrollPane(panel)
    scroll.verticalScrollBar.unitIncrement = 30
    myMainPanel.add(scroll, BorderLayout.CENTER)
    myMainPanel.isOpaque = false
    myMainPanel.preferredSize = Dimension(1200, 600)
    // This runs after the expansion listener is attached, so expanding the left tree also expands
    // the right one through the listener.
    expandTree(left, rootPath, true)
  }

  /**
   * The root labels name the local side on the left and the platform side on the right.
   */
  private fun initTreeNode(): InvisibleTreeModel {
    val root = TreeData("本地元数据", "平台元数据")
    val rootNode = InvisibleNode(root)
    dealTreeData(getData(), rootNode)
    return InvisibleTreeModel(rootNode)
  }

  /**
   * Recursively converts diffs into tree nodes under parentNode. A diff whose state is "none"
   * still gets a node, but marked invisible so the filter can hide it. Example: an updated
   * attribute with name N, before "a" and after "b" becomes right "N：a" and left "N：b_^_updated".
   * A created one shows "-" on the right, and a deleted one shows its before value on the left.
   */
  private fun dealTreeData(list: List<IDiff?>?, parentNode: InvisibleNode) {
    if (list == null) {
      return
    }
    for (diff in list) {
      // A null element in the list throws here instead of being skipped.
      val visible = diff!!.state != "none"
      if (diff is ElementGroupDiff) {
        val diffType = PluginDiffType.getByCode(diff.type)
        // A group whose PluginDiffType is not displayable is dropped together with its whole
        // subtree. An unknown type code throws on the !!.
        val isDisplay = diffType!!.isDisplay
        if (isDisplay) {
          val treeData = TreeData("", "")
          val name = diffType.value
          if (diff.state == "created") {
            treeData.right = "-"
          } else {
            treeData.right = name
          }
          // The left string carries the state after the "_^_" separator. The tooltip code cuts it
          // off with split, keeping only the part before it.
          treeData.left = name + "_^_" + diff.state
          val node = InvisibleNode(treeData, true, visible)
          dealTreeData(diff.children, node)
          parentNode.add(node)
        }
      }
      if (diff is ElementDiff) {
        val treeData = TreeData("", "")
        if (diff.state == "created") {
          treeData.right = "-"
        } else {
          treeData.right = if (diff.code != null) diff.code else ""
        }
        treeData.left = diff.code + "_^_" + diff.state
        val node = InvisibleNode(treeData, true, visible)
        dealTreeData(diff.children, node)
        parentNode.add(node)
      }
      if (diff is AttributeDiff) {
        // Attribute codes must map to a PluginDiffType. An unknown code throws rather than being
        // skipped.
        val diffType: PluginDiffType = PluginDiffType.getByCode(diff.code)!!
        val isDisplay: Boolean = diffType.isDisplay
        if (!isDisplay) {
          continue
        }
        val treeData = TreeData("", "")
        val name = diffType.value
        if (diff.state == "created") {
          treeData.right = "-"
        } else {
          treeData.right = name + "：" + diff.before
        }
        if (diff.state == "deleted") {
          treeData.left = name + "：" + diff.before + "_^_" + diff.state
        } else {
          treeData.left = name + "：" + diff.after + "_^_" + diff.state
        }
        // Attribute nodes are leaves, so there is no recursion here, unlike the group and element
        // branches.
        val node = InvisibleNode(treeData, false, visible)
        parentNode.add(node)
      }
    }
  }

  private fun getNorthPanel(
    treeModel: InvisibleTreeModel,
    isAll: Boolean,
    tree: Tree,
    parent: TreePath,
    myMainPanel: JPanel
  ): JPanel {
    val jPanel = JPanel()
    // 提交按钮
    val submit = JButton("提交扫描结果")
    val context: BizWorksContextService = project!!.getService(BizWorksContextService::class.java)
    // Submitting is possible only with the MERGE_MODEL permission. Without it the button is
    // disabled and never fires.
    submit.isEnabled = context.isHasPermission(PermissionKey.MERGE_MODEL)
    submit.addActionListener {
      logAction(ActionId.UPLOAD_ALL_META_FROM_TOOLWINDOW)
      try {
        // Remembers whether a RuntimeContext already existed, so the finally block releases only a
        // context created by this click.
        val inContext: Boolean = RuntimeContext.isInContext()
        try {
          val runtimeContext: RuntimeContext = RuntimeContext.createContextIfNeedAndYouShouldUseNeedInContextInstantsOfThis()
          runtimeContext.addProps(project)
          // The diff dialog is closed before the scan-error dialog opens. doSubmit is passed as
          // the final callback, so reporting runs only through that dialog's continue action.
          DiffDialog.dialog!!.close(0)

          // 开启异常捕获
          val scanService: ScanService = project!!.getService(ScanService::class.java)
          val preScanResult: ScanResult? = scanService.preScanResult
          val errors = preScanResult?.errors
          ScanErrorDialog.showScanErrorsDialog(
              project!!, errors, null,
            "确认并继续上报", {}
          ) { doSubmit() }
        } finally {
          if (!inContext) {
            RuntimeContext.releaseContext()
          }
        }
      } catch (e: BizWorksException) {
        ThreadUtils.runOnEDT {
          DiffDialog.dialog!!.close(0)
          Messages.showInfoMessage(MsgBundle.message("message.for.modules.has.update"), MsgBundle.message("name"))
        }
      }
    }
    jPanel.add(submit)
    // 全部展开
    val expand = JButton("全部展开")
    expand.addActionListener { e -> expandTree(tree, parent, true) }
    jPanel.add(expand)
    // 全部收起
    val collapse = JButton("全部折叠")
    collapse.addActionListener { e -> expandTree(tree, parent, false) }
    jPanel.add(collapse)
    // 切换展示
    val msgAll: String = "展示差异数据"
    val msgNotAll: String = "展示所有数据"
    val diffButton = JButton()
    diffButton.setText(if (isAll) msgAll else msgNotAll)
    diffButton.addActionListener(object : ActionListener {
      override fun actionPerformed(e: ActionEvent) {
        // Toggles the filter, then reloads the model so both trees rebuild with the new
        // visibility. The tree is then expanded fully again from the root.
        if (treeModel!!.isActivatedFilter) {
          logAction(ActionId.VIEW_ALL_TOOLWINDOW)
          // 切换全部
          treeModel!!.activateFilter(false)
          diffButton.setText(msgAll)
        } else {
          // 切换差异


          logAction(ActionId.VIEW_DIFFERENCE_TOOLWINDOW)
          treeModel!!.activateFilter(true)
          diffButton.setText(msgNotAll)
        }
        treeModel!!.reload()
        expandTree(tree, parent, true)
      }
    })
    jPanel.add(diffButton)

    // 图例展示
    jPanel.add(JBLabel("        "))
    // Draws the legend as three icon/label pairs: green for created, yellow for updated and red
    // for deleted data.
    for (i in 1..3) {
      val jbLabel = JBLabel("")
      jPanel.add(jbLabel)
      if (i == 1) {
        jbLabel.setIcon(BizWorksIcons.GREEN_ICON)
        val desc = JBLabel("新增数据        ")
        jPanel.add(desc)
      }
      if (i == 2) {
        jbLabel.setIcon(BizWorksIcons.YELLOW_ICON)
        val desc = JBLabel("更新数据        ")
        jPanel.add(desc)
      }
      if (i == 3) {
        jbLabel.setIcon(BizWorksIcons.RED_ICON)
        val desc = JBLabel("删除数据        ")
        jPanel.add(desc)
      }
    }
    return jPanel
  }

  /**
   * Reporting goes through handleMetaAsync with a task title. The scan upload itself is done by
   * metadataService.reportScanResult.
   */
  private fun doSubmit() {
    val context: BizWorksContextService = project!!.getService(BizWorksContextService::class.java)
    val metadataService: MetadataService = project!!.getService(MetadataService::class.java)
    context.handleMetaAsync("上报本地扫描的模型内容") { ->
        metadataService.reportScanResult()
    }
  }

  // 获取数据
  private fun getData(): List<IDiff> {
    // source is null when no pre-scan result exists; the null is passed on to GenerateDiffUtils
    // unchanged.
    val sources = source
    val target = target
    return generateDiff(sources, target)
  }

  // 构建diff列表
  private fun generateDiff(sources: List<IDiffSchema?>?, targets: List<IDiffSchema?>): List<IDiff> {
    // Known module types sort first in the order 1, 2, 3. Every other type gets Int.MAX_VALUE, and
    // because sortedWith is stable those keep their first-seen order from the LinkedHashMap.
    val moduleTypeOrderMap = HashMap<String?, Int?>()
    moduleTypeOrderMap.put("MODULE_CENTER", 1)
    moduleTypeOrderMap.put("BUSINESS_CAPABILITY", 2)
    moduleTypeOrderMap.put("APP", 3)

    val diffList = GenerateDiffUtils.generateDiffList(sources, targets, true)
    val diffMap = LinkedHashMap<String?, MutableList<IDiff?>>()
    for (diff in diffList) {
      val type = diff.type
      diffMap.computeIfAbsent(type) { k: String? -> ArrayList() }.add(diff)
    }
    val keySet = diffMap.keys.sortedWith(java.util.Comparator { left: String?, right: String? ->
      val lVal = moduleTypeOrderMap.getOrDefault(left, Int.Companion.MAX_VALUE)!!
      val rVal = moduleTypeOrderMap.getOrDefault(right, Int.Companion.MAX_VALUE)!!
      lVal.compareTo(rVal)
    }).toMutableSet()

    val result = ArrayList<IDiff>()
    for (key in keySet) {
      val diffs = diffMap[key]!!
      val elementGroupDiff = ElementGroupDiff()
      elementGroupDiff.type = key
      // Each group's state is derived from all of its child diffs, and the children are attached
      // unchanged.
      elementGroupDiff.state = GenerateDiffUtils.generateState(diffs)
      elementGroupDiff.children = diffs
      result.add(elementGroupDiff)
    }
    return result
  }

  // 获取平台数据
  private val target: List<IDiffSchema?>
    get() {
      // Builds the platform side from the metadata cache. Modules are ordered by name followed by
      // namespace, and within a module files are grouped by kind in enum ordinal order, then by
      // name.
      val targetList = ArrayList<IDiffSchema?>()
      val cachesService: MetadataCachesService = project!!.getService(MetadataCachesService::class.java)
      val allModulesAndMeta = cachesService.getAllModulesAndMeta()
      val moduleMetas =
        allModulesAndMeta
          .groupBy { it }
          .toSortedMap(java.util.Comparator { o1, o2 -> (o1.name + o1.namespace).compareTo(o2.name + o2.namespace) })
      for ((key, _) in moduleMetas) {
        // A module whose contains is null yields no kind groups, so its map stays empty and the
        // module is skipped.
        val kindGroup = key.contains?.groupBy { it.kind }?.toSortedMap({ k1, k2 -> k1.ordinal.compareTo(k2.ordinal) })
        val moduleSchema = ModuleGroupDiffSchema<MdModule>()
        moduleSchema.module = key
        val map = LinkedHashMap<String?, MutableList<IDiffSchema?>>()
        kindGroup?.values?.forEach {
          it.sortedBy { m -> m.name }.forEach{
          if (it is MdFile) {
            val schema = GroupDiffSchema<MdFile>()
            schema.setMetadata(it as com.alibaba.bizworks.ads.meta.lang.Metadata)
            // Every cached file is given as allMeta, not just this module's files.
            schema.setAllMeta(cachesService.allMdFiles.values.toList())
            val code = it.kind.code
            map.computeIfAbsent(code) { k: String? -> ArrayList() }.add(schema)
          }
        } }
        moduleSchema.map?.putAll(map as Map<String, List<IDiffSchema>>)
        // Modules with no MdFile entries are left out of the target list.
        if (MapUtils.isNotEmpty(map)) {
          targetList.add(moduleSchema)
        }
      }
      return targetList
    }

  // 获取本地数据
  private val source: List<IDiffSchema?>?
    get() {
      // Builds the local side from the last pre-scan result. It returns null when no scan has run.
      val sourceList = ArrayList<IDiffSchema?>()
      val service: ScanService = project!!.getService(ScanService::class.java)
      val result: ScanResult = service.preScanResult ?: return null
      val metadataList = result.resultMap.values.flatMap { it.allMeta }
      val kindModuleMetas =
        metadataList
          .asSequence()
          .filterIsInstance<MdFile>()
          .filterNot { it is MdAppServiceExt || it is MdBizCapServiceExt }
          .groupBy { f: MdFile -> f.module!! }
          .toSortedMap(java.util.Comparator { o1, o2 -> (o1.name + o1.namespace).compareTo(o2.name + o2.namespace) })
      val metadataService: MetadataService = project!!.getService(MetadataService::class.java)
      for ((key, value) in kindModuleMetas) {
        val kindGroup =
          value.groupBy { it.kind }
            .toSortedMap({ k1, k2 -> k1.ordinal.compareTo(k2.ordinal) })
        val moduleSchema = ModuleGroupDiffSchema<MdModule>()
        moduleSchema.module = key
        val map = LinkedHashMap<String?, MutableList<IDiffSchema?>>()
        kindGroup.values.forEach { metaList ->
          metaList.sortedBy { it.name }.forEach { f ->
            val schema = GroupDiffSchema<MdFile>()
            // When metadata with the same qname is already known, the file shown is the result of
            // mergeToNew on the known and scanned copies. Otherwise the scanned file is used as
            // is.
            val byQname: MdFile? = metadataService.findByQname(f.qname, MdFile::class.java)
            var meta = f
            if (byQname != null) {
              meta = metadataService.mergeToNew(byQname, f)
            }
            schema.setMetadata(meta as com.alibaba.bizworks.ads.meta.lang.Metadata)

            schema.setAllMeta(metadataList)
            val code = f.kind.code
            map.computeIfAbsent(code) { k: String? -> ArrayList() }.add(schema)
          }
        }
        moduleSchema.map?.putAll(map as Map<String, List<IDiffSchema>>)
        if (MapUtils.isNotEmpty(map)) {
          sourceList.add(moduleSchema)
        }
      }
      return sourceList
    }

  /**
   * Mirrors expansion and collapse from one tree onto the other. Because both trees share one
   * model, the same TreePath is valid in each.
   */
  class MyExpansionListener(private val left: JTree, private val right: JTree) : TreeExpansionListener {
    override fun treeExpanded(event: TreeExpansionEvent) {
      val path = event.path
      if (event.getSource() == left) {
        right.expandPath(path)
      } else {
        left.expandPath(path)
      }
    }

    override fun treeCollapsed(event: TreeExpansionEvent) {
      val path = event.path
      if (event.getSource() == left) {
        right.collapsePath(path)
      } else {
        left.collapsePath(path)
      }
    }
  }

  /**
   * Sets a tooltip from the currently selected node, not the node under the cursor. It shows the
   * left or right string depending on which tree the listener is attached to.
   */
  class MouseListener(private val tree: Tree, private val isLeft: Boolean) : MouseMotionListener {
    override fun mouseDragged(e: MouseEvent?) {}

    override fun mouseMoved(e: MouseEvent?) {
      // Only the first selected node is used, and nothing changes when the selection is empty.
      val node = tree.getSelectedNodes<DefaultMutableTreeNode>(DefaultMutableTreeNode::class.java, null)
      if (node.isNotEmpty() && node[0].getUserObject() is TreeData) {
        val treeData = node[0].getUserObject() as TreeData
        val value = if (isLeft) treeData.left else treeData.right
        // Strips the "_^_state" suffix so the tooltip shows only the display text.
        if (value.contains("_^_")) {
          tree.setToolTipText(value.split("_^_")[0])
        } else {
          tree.setToolTipText(value)
        }
      }
    }
  }

  /**
   * Walks the subtree depth-first. When expanding, each parent is opened before its children; when
   * collapsing, children are closed before their parent, so nested paths are collapsed too. Leaf
   * paths return immediately.
   */
  private fun expandTree(tree: Tree, parent: TreePath, isOpen: Boolean) {
    val last = parent.lastPathComponent
    if (last !is TreeNode || last.childCount <= 0) {
      return
    }
    if (isOpen) {
      tree.expandPath(parent)
    }
    val e = last.children()
    while (e.hasMoreElements()) {
      val n = e.nextElement()
      val path = parent.pathByAddingChild(n)
      expandTree(tree, path, isOpen)
    }
    if (!isOpen) {
      tree.collapsePath(parent)
    }
  }

  /**
   * Labels for one row: left is the local side and may end in "_^_" plus the state, and right is
   * the platform side text.
   */
  class TreeData(var left: String, var right: String)
}
