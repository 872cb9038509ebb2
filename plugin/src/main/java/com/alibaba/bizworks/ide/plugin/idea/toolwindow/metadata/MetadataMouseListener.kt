/*
 * Handles mouse clicks on the metadata tool-window tree, offering a right-click popup that either
 * generates code from the selected models or deletes them from the platform. A right-click
 * collects MdFile objects from the selected nodes, descending through MdKind and MdModule nodes,
 * and builds the menu from the user's permissions. The chosen entry runs after the popup closes,
 * inside a RuntimeContext that holds the project, and is dispatched by comparing it with the two
 * title constants. Code generation runs as a background task, while deletion asks for
 * confirmation, runs app and module checks on a pooled thread and then removes the models and
 * refreshes the metadata cache.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow.metadata

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEventConsumer
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.ide.common.utils.guessFqnLastName
import com.alibaba.bizworks.ide.domain.premission.PermissionKey
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation
import com.alibaba.bizworks.ide.plugin.domain.app.BwAppService
import com.alibaba.bizworks.ide.plugin.domain.codegen.meta.CodeGenService
import com.alibaba.bizworks.ide.plugin.domain.codegen.psi.MetaToJavaPsi
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.domain.meta.MetadataService
import com.alibaba.bizworks.ide.plugin.domain.meta.cache.MetadataCachesService
import com.alibaba.bizworks.ide.plugin.domain.meta.gateway.MetadataGatewayService
import com.alibaba.bizworks.ide.plugin.domain.module.BwModuleService
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.action.common.ActionUtil
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.action.common.thenAcceptWithDefaultErrorHandler
import com.alibaba.bizworks.ide.plugin.idea.common.exception.handleAllThrowable
import com.alibaba.bizworks.ide.plugin.idea.common.exception.handleExceptions
import com.alibaba.bizworks.ide.plugin.utils.plugin.AppUiUtil
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.intellij.ide.util.PackageChooserDialog
import com.intellij.ide.util.TreeJavaClassChooserDialog
import com.intellij.notification.NotificationType
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.ui.SimpleToolWindowPanel
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.PopupStep
import com.intellij.openapi.ui.popup.util.BaseListPopupStep
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElementFactory
import com.intellij.psi.PsiJavaFile
import com.intellij.psi.PsiType
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.PsiShortNamesCache
import com.intellij.ui.treeStructure.Tree
import java.awt.event.MouseEvent
import java.awt.event.MouseListener
import javax.swing.tree.DefaultMutableTreeNode

/**
 * The tree supplies the selection and the panel parents the confirmation dialog; only mouseClicked
 * does any work, the other listener methods are empty.
 */
class MetadataMouseListener(val project: Project,
                            val tree: Tree,
                            val mainPanel: SimpleToolWindowPanel) : MouseListener {

    /**
     * These titles are both the visible menu text and the keys that handleFiles matches on, so
     * renaming one changes dispatch too.
     */
    companion object {
        const val synchronousModelTitle = "同步模型到本地代码"

        const val removeModelTitle = "删除平台模型"
    }

    override fun mouseClicked(e: MouseEvent?) {
        // Fetched before handleExceptions, so a failure here is not routed through that wrapper.
        val contextService = project.getService(BizWorksContextService::class.java)
        handleExceptions {
            // Forces a non-null event; a null event throws inside handleExceptions instead of
            // reaching the button check.
            e!!
            // 右键
            if (e.button == MouseEvent.BUTTON3) {
                // 弹出选择框
                val selectedNodes = tree.getSelectedNodes(DefaultMutableTreeNode::class.java, null)

                // 过滤树结构中所有Md File
                val mdFiles = filterMdFiles(selectedNodes)

                // The sync entry is always offered; the delete entry appears only when the project
                // context grants MERGE_MODEL.
                val menus = buildList {
                    add(synchronousModelTitle)
                    if (contextService.isHasPermission(PermissionKey.MERGE_MODEL)) {
                        add(removeModelTitle)
                    }
                }

                if (menus.isEmpty()) {
                    return@handleExceptions
                }

                // The popup is built even when no MdFile was found; the empty case is reported
                // only after an entry is chosen.
                val listPopupStep = buildPopupStep(menus, mdFiles)

                val popup = JBPopupFactory.getInstance().createListPopup(listPopupStep)
                // Shown at the click's screen location, relative to the component that received
                // the event.
                popup.showInScreenCoordinates(e.component, e.locationOnScreen)
            }
        }
    }

    private fun buildPopupStep(menus: List<String>, mdFiles: List<MdFile>): BaseListPopupStep<String> =
            object : BaseListPopupStep<String>("", menus) {
                // Work is deferred with doFinalStep so it runs once the popup has closed, and only
                // for a final choice, not while navigating.
                override fun onChosen(selectedValue: String, finalChoice: Boolean): PopupStep<*>? {
                    if (finalChoice) {
                        doFinalStep {
                            // The project is passed as the only bean of the context, and the
                            // context name is set to the chosen menu title before dispatch.
                            val beans = arrayOf<Any>(project)
                            RuntimeContext.runWithContext(*beans) {
                                it.name = selectedValue
                                if (mdFiles.isEmpty()) {
                                    PluginUtil.show("选中范围内无有效模型")
                                } else {
                                    handleAllThrowable {
                                        handleFiles(selectedValue, mdFiles)
                                    }
                                }
                            }
                        }
                    }
                    return super.onChosen(selectedValue, finalChoice)
                }
            }

    /**
     * An action name matching neither title does nothing.
     */
    private fun handleFiles(actionName: String, mdFiles: List<MdFile>) {
        if (actionName == synchronousModelTitle) {
            // Generation for all files runs in one background task titled with the action name,
            // keeping the UI thread free.
            AppUiUtil.wrapAndRunBackgroundTask(project, actionName) {
                project.getService(CodeGenService::class.java)
                        .genCode(mdFiles)
            }
        } else if (actionName == removeModelTitle) {
            delModels(mdFiles)
        }

    }

    /**
     * Returns a read-only copy, so callers cannot change the list the traversal filled.
     */
    private fun filterMdFiles(selectedNodes: Array<DefaultMutableTreeNode>): List<MdFile> {
        val mdFiles = mutableListOf<MdFile>()
        selectedNodes.forEach {
            traverseNode(it, mdFiles)
        }
        return mdFiles.toList()
    }

    /**
     * Collects depth-first: an MdFile node is taken and its children are not visited, MdKind and
     * MdModule nodes are descended, and any other node type is skipped along with its subtree.
     * Duplicates are kept, so selecting a module with three file children plus one of those files
     * yields four entries.
     */
    private fun traverseNode(node: DefaultMutableTreeNode, mdFiles: MutableList<MdFile>) {
        val userObject = node.userObject
        if (userObject is MdFile) {
            mdFiles.add(userObject)
        } else if (userObject is MdKind || userObject is MdModule) {
            for (child in node.children()) {
                traverseNode(child as DefaultMutableTreeNode, mdFiles)
            }
        }
    }


    /**
     * Fetches the latest version of one model from the gateway and stores it in the project cache
     * before any dialog is shown, so the cache is updated even if the user cancels. A null fetch
     * result ends the method silently.
     */
    private fun syncModelToCode(mdFile: MdFile) {
        logAction(ActionId.GENERATE_CLASS_FROM_TOOLWINDOW)
        val metadataGatewayService = service<MetadataGatewayService>()
        val cachesService = project.getService(MetadataCachesService::class.java)
        val newMeta = metadataGatewayService.fetchNewOne(mdFile) ?: return

        cachesService.replace(newMeta)

        // Most models are written into packages chosen by the user; domain event consumers are
        // instead added as a listener method to an existing class.
        if (mdFile !is MdDomainEventConsumer) {
            val dialog = PackageChooserDialog("Choose packages", project)
            dialog.show()
            if (dialog.isOK) {
                // Each selected package contributes only its first directory; packages with no
                // directory are skipped, and the model is written once per remaining directory.
                dialog.selectedPackages
                        .mapNotNull { it.directories.firstOrNull() }
                        .forEach { MetaToJavaPsi.doSyncModelToCode(project, newMeta, it) }
                PluginUtil.show("模型已同步完成", MsgBundle.message("name"))
            }

        } else {
            val dialog = TreeJavaClassChooserDialog("Choose Class", project)
            dialog.show()
            // Called after the dialog closes; chooseClass itself does nothing unless OK was
            // pressed.
            chooseClass(newMeta as MdDomainEventConsumer, dialog)
            if (dialog.isOK)
                PluginUtil.show("模型已同步完成", MsgBundle.message("name"))
        }
    }

    /**
     * Deletion cannot be undone on the platform, so nothing is removed unless the user confirms.
     */
    private fun delModels(mdFiles: List<MdFile>) {
        logAction(ActionId.TOOLWINDOW_DELETE_META)

        val result = Messages.showConfirmationDialog(mainPanel,
                "删除平台模型的操作不可撤销，且可能导致依赖此模型的其他模型不可用，确认删除吗",
                MsgBundle.message("name"),
                "是",
                "否")
        // 0 is the value IntelliJ's Messages returns for the first ("yes") button.
        if (result == 0) {
            doRemovePlatformModels(mdFiles)
        }
    }

    /**
     * The checks run on a pooled thread and removal happens only after they complete. The catch
     * only sees exceptions raised while getting services or scheduling; failures inside the async
     * stages are left to thenAcceptWithDefaultErrorHandler.
     */
    private fun doRemovePlatformModels(mdFiles: List<MdFile>) {
        val metadataGatewayService = service<MetadataGatewayService>()
        @Suppress("UnstableApiUsage")
        try {
            val moduleService = project.getService(BwModuleService::class.java)
            val bwAppService = project.getService(BwAppService::class.java)
            ThreadUtils.executeOnPooledThread {
                bwAppService.checkAppIsEnableModel()
                moduleService.checkModuleConfigAndRefresh()
            }
                    .thenAcceptWithDefaultErrorHandler {
                        // The metadata cache is refreshed only after removal returns, so the tree
                        // data reflects the deletion.
                        metadataGatewayService.removeMetadata(mdFiles)
                        val metaService = project.getService(MetadataService::class.java)
                        metaService.updateMetadataCache()
                    }

        } catch (e: Exception) {
            PluginUtil.show(e.message, MsgBundle.message("name"), NotificationType.ERROR)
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

    private fun chooseClass(metadata: MdDomainEventConsumer, chooserClassDialog: TreeJavaClassChooserDialog) {
        if (chooserClassDialog.isOK) {
            // A dialog confirmed with no class selected returns without changes.
            val selectedPsiClass = chooserClassDialog.selected as PsiClass? ?: return
            val elementFactory = PsiElementFactory.getInstance(project)

            // A null consumer name throws here, before any search or write.
            val method = elementFactory.createMethod(metadata.name!!, PsiType.VOID)

            val psiShortNamesCache = PsiShortNamesCache.getInstance(project)
            // Matches by short name across all scopes, keeping only classes marked
            // StructureObject; if several match, the first is used.
            val classes = psiShortNamesCache.getClassesByName(
                    metadata.structureObjectRef?.name!!, GlobalSearchScope.allScope(project))
                    .filter { it.hasAnnotation("com.alibaba.bizworks.core.specification.StructureObject") }
            if (classes.isEmpty()) {
                throw BizWorksException("在本地项目中未找到 【${metadata.structureObjectRef?.name}】 对象，请先同步该结构对象到本地")
            }
            val structureObjectClass = classes[0]

            val structureObjectType = PsiType.getTypeByName(structureObjectClass.qualifiedName!!,
                    project, GlobalSearchScope.allScope(project))

            // PSI edits must run inside a write command, which also makes the change one undoable
            // step.
            WriteCommandAction.runWriteCommandAction(project) {

                val param = elementFactory.createParameter("event", structureObjectType)
                // A missing domain event reference yields an empty string argument rather than a
                // failure.
                val mapperAnnotationString = "@${"com.alibaba.bizworks.core.specification.ddd.DomainEventMapper".guessFqnLastName()}(\"${metadata.domainEventRef?.name ?: ""}\")"
                val mapperAnnotation = elementFactory.createAnnotationFromText(mapperAnnotationString,
                        param)
                // The annotation is inserted before the parameter's first child so it precedes the
                // type.
                param.addBefore(mapperAnnotation, param.firstChild)
                method.parameterList.add(param)

                val annotationString = "@${"org.springframework.context.event.EventListener".guessFqnLastName()}"
                val listenerAnnotation = elementFactory.createAnnotationFromText(annotationString, method)

                // Placing the listener annotation before the first modifier element keeps it ahead
                // of any modifiers; an empty modifier list just receives it.
                if (method.modifierList.firstChild != null) {
                    method.modifierList.addBefore(listenerAnnotation, method.modifierList.firstChild)
                } else {
                    method.modifierList.add(listenerAnnotation)
                }

                // The method is added only after parameter and annotation are complete, so the
                // class receives it fully built.
                selectedPsiClass.add(method)

                (selectedPsiClass.containingFile as PsiJavaFile).let {
                    // Both annotations were written with short names, so imports are added to the
                    // class's file; the mapper import uses the BizWorksAnnotation constant's fully
                    // qualified name.
                    ActionUtil.addImport(project,
                            it, "org.springframework.context.event.EventListener")
                }

                (selectedPsiClass.containingFile as PsiJavaFile).let {
                    ActionUtil.addImport(project,
                            it, BizWorksAnnotation.DOMAIN_EVENT_MAPPER.fqn)
                }

            }


        }


    }


}
