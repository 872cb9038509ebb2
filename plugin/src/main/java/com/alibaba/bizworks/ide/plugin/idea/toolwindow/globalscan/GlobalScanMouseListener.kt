/*
 * Turns a right-click on the global-scan tree into a context menu, then runs the entry the user
 * picks. The entries offered depend on what is selected and on the MERGE_MODEL permission.
 * Selected model files and the member elements under them are read from the tree nodes' user
 * objects. The chosen entry does one of five things: saves the models through MetadataService;
 * also saves related models found by walking code dependencies in the scan service's pre-scan
 * index; navigates to the backing Java classes; strips the model annotations from source in PSI
 * write commands; or opens the diff dialog. Saving goes through
 * BizWorksContextService.handleMetaAsync, and file lookup goes through ThreadUtils.executeOnNotEDT
 * before handing navigation to the EDT.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow.globalscan

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ads.meta.lang.DomainObjectType
import com.alibaba.bizworks.ads.meta.lang.api.MdAppServiceExt
import com.alibaba.bizworks.ads.meta.lang.api.MdBizCapServiceExt
import com.alibaba.bizworks.ads.meta.lang.element.MdElement
import com.alibaba.bizworks.ads.meta.lang.element.MdField
import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.file.MdApplicationService
import com.alibaba.bizworks.ads.meta.lang.file.MdBusinessCapability
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEvent
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainService
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject
import com.alibaba.bizworks.ide.domain.premission.PermissionKey
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanService
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.CodeMidMeta
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.getCodeMidMeta
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.domain.meta.MetadataService
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.action.common.read
import com.alibaba.bizworks.ide.plugin.idea.common.exception.handleExceptions
import com.alibaba.bizworks.ide.plugin.idea.toolwindow.diff.DiffCommon
import com.alibaba.bizworks.ide.plugin.idea.toolwindow.diff.DiffDialog
import com.alibaba.bizworks.ide.plugin.idea.toolwindow.diff.DiffDialogWrapper
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.intellij.notification.NotificationType
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.PopupStep
import com.intellij.openapi.ui.popup.util.BaseListPopupStep
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiJavaFile
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.PsiShortNamesCache
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.OpenSourceUtil
import com.intellij.util.ui.components.BorderLayoutPanel

import java.awt.event.MouseEvent
import java.awt.event.MouseListener
import java.util.concurrent.CompletableFuture

import javax.swing.tree.DefaultMutableTreeNode

/**
 * The tree supplies the selection that the menu acts on, and the project scopes every service
 * lookup, PSI search and write command made here.
 */
class GlobalScanMouseListener(var tree: Tree, var project: Project) : MouseListener {
    /**
     * Press, release, enter and exit are left empty, so only a completed click can produce a menu.
     */
    override fun mousePressed(e: MouseEvent?) {
    }

    override fun mouseClicked(e: MouseEvent) {
        handleExceptions {
            val service = project.getService(BizWorksContextService::class.java)
            // Only the right (secondary) button opens the menu; other buttons do nothing.
            if (e.button == MouseEvent.BUTTON3) {
                // Selected nodes are split by user object: model files go to metaFiles and member
                // elements go to elements, while nodes holding anything else are ignored.
                val metaTreeNodes = tree.getSelectedNodes(DefaultMutableTreeNode::class.java, null)
                val metaFiles = metaTreeNodes.filter { it.userObject is MdFile }
                    .map { it.userObject as MdFile }
                val elements = metaTreeNodes.filter { it.userObject is MdElement }
                    .map { it.userObject as MdElement }
                // Groups each selected element under the model file of its parent node, in
                // selection order. An element whose parent is not a file node is left out of this
                // map but stays in elements.
                val elementAndPathMap = mutableMapOf<MdFile, List<MdElement>>()
                metaTreeNodes.filter { it.userObject is MdElement }
                    .forEach {
                        // The cast assumes every element node has a DefaultMutableTreeNode parent;
                        // any other parent type throws ClassCastException here.
                        val parent = it.parent as DefaultMutableTreeNode
                        val userObject = parent.userObject
                        if (userObject is MdFile) {
                            val file = userObject
                            val mdElements = elementAndPathMap[file]
                            if (mdElements != null) {
                                // plus builds a new list and replaces the map value rather than
                                // mutating it; selecting fields a and b of file F yields F -> [a,
                                // b].
                                elementAndPathMap[file] = mdElements.plus(it.userObject as MdElement)
                            } else {
                                elementAndPathMap[file] = listOf(it.userObject as MdElement)
                            }
                        }
                    }
                val diffAllTitle = "查看差异数据"

                // options is non-null on every path: with no files and no grouped elements it
                // holds only the diff entry, and each later branch overwrites it.
                var options: List<String>? = null
                if (metaFiles.isEmpty() && elementAndPathMap.isEmpty()) {
                    options = listOf(diffAllTitle)
                }
                val submitModelTitle = "上报选中模型"
                val submitModelAndDependencyTitle = "上报选中模型及依赖"
                val removeAnnotation = "移除代码中模型注解"
                val openFileTitle = "打开文件"
                // For selected files, the extension service types MdAppServiceExt and
                // MdBizCapServiceExt never get remove-annotation or diff, and both submit entries
                // appear only with MERGE_MODEL permission.
                if (metaFiles.isNotEmpty()) {
                    options = if (metaFiles.size == 1) {
                        if ((metaFiles[0] is MdAppServiceExt) || (metaFiles[0] is MdBizCapServiceExt)) {
                            if (service.isHasPermission(PermissionKey.MERGE_MODEL)) {
                                listOf(openFileTitle, submitModelTitle, submitModelAndDependencyTitle)
                            } else {
                                listOf(openFileTitle)
                            }
                        } else {
                            if (service.isHasPermission(PermissionKey.MERGE_MODEL)) {
                                listOf(openFileTitle, submitModelTitle, submitModelAndDependencyTitle, removeAnnotation,diffAllTitle)
                            } else {
                                listOf(openFileTitle, removeAnnotation,diffAllTitle)
                            }
                        }
                    } else {
                        // With several files, a single extension service among them drops
                        // remove-annotation and diff for the whole selection. Opening is offered
                        // only for a single file, and without permission this menu is empty.
                        var canOpenOrSubmit = true
                        metaFiles.forEach {
                            if ((it is MdAppServiceExt) || (it is MdBizCapServiceExt)) {
                                canOpenOrSubmit = false
                            }
                        }
                        if (canOpenOrSubmit) {
                            if (service.isHasPermission(PermissionKey.MERGE_MODEL)) {
                                listOf(submitModelTitle, submitModelAndDependencyTitle, removeAnnotation ,diffAllTitle)
                            } else {
                                listOf(removeAnnotation,diffAllTitle)
                            }
                        } else {
                            if (service.isHasPermission(PermissionKey.MERGE_MODEL)) {
                                listOf(submitModelTitle, submitModelAndDependencyTitle)
                            } else {
                                mutableListOf()
                            }
                        }
                    }
                }
                // Any grouped element replaces everything built above with the single
                // remove-annotation entry, even when files are selected too; removeAnnotation
                // still receives those files and strips their class annotations as well.
                if (elementAndPathMap.isNotEmpty()) {
                    options = listOf(removeAnnotation)
                }
                // onChosen compares the chosen label with these same title values, so an entry's
                // text and its check must stay identical for the action to run.
                val listPopupStep = object : BaseListPopupStep<String>("", options) {
                    override fun onChosen(selectedValue: String, finalChoice: Boolean): PopupStep<*>? {
                        // The work runs inside RuntimeContext for this project and is passed to
                        // doFinalStep, which defers it until the popup has closed.
                        RuntimeContext.runWithContext(project) {
                            doFinalStep {
                                // Only a final choice triggers an action; the label checks are
                                // separate ifs, but at most one can match.
                                if (finalChoice) {
                                    if (selectedValue == submitModelTitle) {
                                        val metadataService = project.getService(MetadataService::class.java)
                                        val bizWorksContextService = project.getService(BizWorksContextService::class.java)
                                        // A save failure is caught and shown as an error
                                        // notification carrying the exception message instead of
                                        // propagating.
                                        bizWorksContextService.handleMetaAsync(submitModelTitle) {
                                            try {
                                                // Only the selected files themselves are saved here;
                                                // dependencies are not followed.
                                                metadataService.saveMetas(metaFiles, false)
                                            } catch (e: Exception) {
                                                PluginUtil.show(
                                                    e.message,
                                                    MsgBundle.message("name"),
                                                    NotificationType.ERROR
                                                )
                                            }
                                        }
                                    }
                                    if (selectedValue == removeAnnotation) {
                                        removeAnnotation(metaFiles, elements, elementAndPathMap)
                                    }
                                    if (selectedValue == openFileTitle) {
                                        openFile(metaFiles)
                                    }
                                    if (selectedValue == submitModelAndDependencyTitle) {
                                        submitModelAndDependency(metaFiles)
                                    }
                                    if (diffAllTitle == selectedValue) {
                                        logAction(ActionId.META_DIFF_FROM_TOOLWINDOW_MENU)
                                        // The diff view is built into a fresh panel, and the
                                        // dialog is stored in the shared DiffDialog.dialog slot
                                        // before being sized and shown.
                                        val panel = BorderLayoutPanel()
                                        DiffCommon(project).init(panel, false)
                                        val diffDialogWrapper = DiffDialogWrapper(panel)
                                        DiffDialog.dialog = diffDialogWrapper
                                        DiffDialog.dialog!!.pack()
                                        DiffDialog.dialog!!.show()
                                    }
                                }
                            }
                        }

                        // The step returned by doFinalStep is discarded; the base class result
                        // decides how the popup proceeds.
                        return super.onChosen(selectedValue, finalChoice)
                    }
                }
                val listPopup = JBPopupFactory.getInstance().createListPopup(listPopupStep)
                // The popup is placed at the click's screen position, relative to the clicked
                // component.
                listPopup.showInScreenCoordinates(e.component, e.locationOnScreen)
            }
        }
    }

    override fun mouseReleased(e: MouseEvent?) {
    }

    override fun mouseEntered(e: MouseEvent?) {
    }

    override fun mouseExited(e: MouseEvent?) {
    }

    /**
     * Saves the selected files together with the models reached through their code dependencies. A
     * file whose validQname is null is skipped entirely, neither saved nor traversed. qnameSet is
     * shared by all selected files, so a dependency reached from two roots is collected once.
     * fqnSet is fresh for each root, so every root walks its own dependency graph.
     */
    internal fun submitModelAndDependency(mdFiles: List<MdFile>) {
        logAction(ActionId.REPORT_CLASS_TOOLWINDOW)
        val scanService = project.getService(ScanService::class.java)
        val prescanResult = scanService.preScanResult
        // Without a pre-scan result, indexedFqn is null, getDependency collects nothing and only
        // the selected files are saved.
        val indexedFqn = prescanResult?.indexedFqn
        val qnameSet = mutableSetOf<String>()
        val dependences = mutableListOf<MdFile>()
        mdFiles.forEach { file ->
            file.validQname()?.let {
                qnameSet.add(it)
                dependences.add(file)
                val fqnSet = mutableSetOf<String>()
                getDependency(file, indexedFqn, qnameSet, fqnSet, dependences)
            }
        }

        val metadataService = project.getService(MetadataService::class.java)
        val bizWorksContextService = project.getService(BizWorksContextService::class.java)
        // The list holds each root followed by the dependencies found from it, and it is saved in
        // one saveMetas call; a failure becomes an error notification.
        bizWorksContextService.handleMetaAsync("上报选中模型以及依赖") {
            try {
                metadataService.saveMetas(dependences, false)
            } catch (e: Exception) {
                PluginUtil.show(e.message, MsgBundle.message("name"), NotificationType.ERROR)
            }
        }
    }

    // Collects matching metadata reachable through code dependencies, recursing while new entries are found
    private fun getDependency(
        metaFile: MdFile,
        indexedFqn: Map<String, CodeMidMeta>?,
        qnameSet: MutableSet<String>,
        fqnSet: MutableSet<String>,
        dependences: MutableList<MdFile>,
        codeMidMeta: CodeMidMeta? = metaFile.getCodeMidMeta(),
    ) {
        // On the first call this is the root's own code metadata from the default argument;
        // recursive calls pass in a dependency's metadata instead.
        var codeMidMeta = codeMidMeta
        // There is nothing to walk when the code metadata or its dependency list is missing.
        if (codeMidMeta?.dependences == null) {
            return
        }
        codeMidMeta!!.dependences!!.forEach { fqn ->
            if (!fqnSet.contains(fqn)) {
                fqnSet.add(fqn)
                if (indexedFqn != null) {
                    indexedFqn[fqn]?.let { cmm ->
                        var isNeedFetchOtherDependence = false
                        // From the metadata indexed under this fqn, only model files in the same
                        // module as the root metaFile are kept, and also in the same layer when
                        // PsiMetaMapper.isDomainDepToDomain is set. The comparison is always
                        // against the root, never against the intermediate dependency.
                        cmm.allMeta.filter { item -> item is MdFile }
                            .filter { item ->
                                if (PsiMetaMapper.isDomainDepToDomain) {
                                    val sameModuleAndSameLayer = (item as MdFile).isModuleAndLayerMatch(metaFile)
                                    sameModuleAndSameLayer
                                } else {
                                    val sameModule = (item as MdFile).isModuleMatch(metaFile)
                                    sameModule
                                }
                            }
                            .forEach { item ->
                                (item as MdFile).run {
                                    val tmp = item.validQname()
                                    if (tmp != null) {
                                        // qnameSet.add returns false for a model already
                                        // collected, so it is neither added again nor counted as
                                        // new.
                                        if (qnameSet.add(tmp)) {
                                            isNeedFetchOtherDependence = true
                                            dependences.add(item)
                                        }
                                    }
                                }
                            }
                        // Recursion into this dependency's own dependencies happens only if it
                        // added at least one new model. For example, if B's only model was already
                        // collected, B's dependencies are not followed from here.
                        if (isNeedFetchOtherDependence) {
                            getDependency(metaFile, indexedFqn, qnameSet, fqnSet, dependences, cmm)
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the Java class behind each model, resolved by codeSpec.realFqn across all project and
     * library scopes. A missing fqn, or a class that is unresolved or invalid, produces an
     * informational notification for that model, and the loop moves on to the next one.
     */
    internal fun openFile(metaFiles: List<MdFile>): CompletableFuture<Unit?> {
        return ThreadUtils.executeOnNotEDT {
            logAction(ActionId.OPEN_FILE)
            val psiFacade: JavaPsiFacade = JavaPsiFacade.getInstance(project)
            val scope = GlobalSearchScope.allScope(project)
            metaFiles.forEach {
                val fqn = it.codeSpec?.realFqn
                if (fqn == null) {
                    PluginUtil.show(
                        "当前模型对应的 Fqn 缺失，无法打开文件",
                        MsgBundle.message("name")
                    )
                } else {
                    // The class lookup is wrapped in read because PSI may only be queried under a
                    // read action.
                    val psiClass = read { psiFacade.findClass(fqn, scope) }
                    if (psiClass == null || !psiClass.isValid) {
                        PluginUtil.show(
                            "当前模型对应的 class ${fqn} 无效，无法打开文件",
                            MsgBundle.message("name")
                        )
                    } else {
                        ThreadUtils.runOnEDT {
                            // Navigation is handed back to the EDT, and true asks for focus on the
                            // opened editor.
                            OpenSourceUtil.navigate(true, psiClass)
                        }
                    }
                }
            }
        }
    }

    /**
     * Strips model annotations from source: the classes of each file lose the class-level
     * annotation for its model type, and each grouped element loses its field or method annotation
     * in the class of its parent file. Every deletion runs in its own write command, so each is a
     * separate undo step.
     */
    internal fun removeAnnotation(
        metaFiles: List<MdFile>?,
        elements: List<MdElement>,
        elementAndPathMap: Map<MdFile, List<MdElement>>
    ) {

        metaFiles?.forEach { file ->
            val instance = PsiShortNamesCache.getInstance(project)
            // Classes are located by short file name and narrowed to the model's fqn when it is
            // known. Without an fqn, every top-level class in every Java file with this name is
            // treated as the model's class. file.name must be non-null or this throws.
            val psiFiles = instance.getFilesByName("${file.name!!}.java")
            val modelFqn = file.codeSpec?.realFqn
            psiFiles.forEach {
                if (it is PsiJavaFile) {
                    it.classes
                        .filter { psiClass -> modelFqn == null || psiClass.qualifiedName == modelFqn }
                        .forEach { psiClass ->
                            if (file is MdDomainObject) {
                                if (file.objectType == DomainObjectType.ENTITY_OBJECT) {
                                    doRemoveAnnotation(psiClass, "com.alibaba.bizworks.core.specification.ddd.DomainObject")
                                }
                                if (file.objectType == DomainObjectType.VALUE_OBJECT) {
                                    doRemoveAnnotation(psiClass, "com.alibaba.bizworks.core.specification.ddd.ValueObject")
                                }

                            } else if (file is MdStructureObject) {
                                doRemoveAnnotation(psiClass, "com.alibaba.bizworks.core.specification.StructureObject")
                            } else if (file is MdDomainService) {
                                doRemoveAnnotation(psiClass, "com.alibaba.bizworks.core.specification.ddd.DomainService")
                            } else if (file is MdBusinessCapability) {
                                doRemoveAnnotation(psiClass, "com.alibaba.bizworks.core.specification.pbc.BusinessCapabilityService")
                            } else if (file is MdApplicationService) {
                                doRemoveAnnotation(psiClass, "com.alibaba.bizworks.core.specification.ddd.ApplicationService")
                            } else if (file is MdDomainEvent) {
                                doRemoveAnnotation(psiClass, "com.alibaba.bizworks.core.specification.ddd.DomainEvent")
                            }
                        }
                }
            }
        }
        // Each file in the map is located the same way as above, by short file name narrowed to
        // its fqn when one is known.
        if (elementAndPathMap.isNotEmpty()) {
            elementAndPathMap.forEach { (file, elements) ->
                val instance = PsiShortNamesCache.getInstance(project)
                val psiFiles = instance.getFilesByName("${file.name!!}.java")
                val modelFqn = file.codeSpec?.realFqn
                psiFiles.forEach {
                    if (it is PsiJavaFile) {
                        it.classes
                            .filter { psiClass -> modelFqn == null || psiClass.qualifiedName == modelFqn }
                            .forEach { psiClass ->
                                elements.forEach { element ->
                                    if (element is MdField) {
                                        psiClass.getFields().forEach { field ->
                                            if (field.name == element.name) {
                                                // The presence check comes first, so getAnnotation
                                                // is expected to return non-null inside the write
                                                // command.
                                                if (field.hasAnnotation(BizWorksAnnotation.FIELD.fqn)) {
                                                    val fieldAnnotation =
                                                        field.getAnnotation(BizWorksAnnotation.FIELD.fqn)
                                                    WriteCommandAction.runWriteCommandAction(project) {
                                                        fieldAnnotation!!.delete()
                                                    }
                                                }
                                            }
                                        }
                                    } else if (element is MdMethod) {
                                        // Methods are matched by name only, so every overload that
                                        // shares the element's name loses its method annotation.
                                        psiClass.getMethods().forEach { method ->
                                            if (method.name == element.name) {
                                                if (method.hasAnnotation(BizWorksAnnotation.METHOD.fqn)) {
                                                    val methodAnnotation =
                                                        method.getAnnotation(BizWorksAnnotation.METHOD.fqn)
                                                    WriteCommandAction.runWriteCommandAction(project) {
                                                        methodAnnotation!!.delete()
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                    }
                }
            }
        }
    }

    /**
     * Deletes one class-level annotation by its fully qualified name; a null class, or a class
     * without that annotation, is left unchanged.
     */
    private fun doRemoveAnnotation(psiClass: PsiClass?, domainObjectName: String) {
        if (psiClass != null) {
            if (psiClass.hasAnnotation(domainObjectName)) {
                val annotation = psiClass.getAnnotation(domainObjectName)
                WriteCommandAction.runWriteCommandAction(project) {
                    annotation!!.delete()
                }
            }
        }
    }
}
