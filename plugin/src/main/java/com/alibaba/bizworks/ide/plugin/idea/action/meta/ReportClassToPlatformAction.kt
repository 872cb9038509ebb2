/*
 * Runs an IDE action on the Java file open in the editor that scans that file's classes and their
 * inner classes and reports any detected changes. isAvailable combines the base class check with
 * the platform-ready, no-concurrent-metadata and merge-model permission checks. doAction reads the
 * top-level classes from the editor's PSI file on the calling side. It hands report to the context
 * service's handleMetaAsync under a task title. report then either tells the user nothing changed
 * or lists each change's type and model name.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.meta

import com.alibaba.bizworks.ide.domain.premission.PermissionKey
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanService
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.action.base.AbsEnableModelAction
import com.alibaba.bizworks.ide.plugin.idea.common.exception.handleExceptions
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiJavaFile
import mu.KotlinLogging

class ReportClassToPlatformAction : AbsEnableModelAction() {

    companion object {
        private val log = KotlinLogging.logger {}
    }

    /**
     * The override limits the base hook to PsiJavaFile.
     */
    override fun getValidFileTypes(e: AnActionEvent): List<Class<out PsiJavaFile>> {
        return listOf(PsiJavaFile::class.java)
    }

    override fun isAvailable(project: Project, e: AnActionEvent): Boolean {
        val service = project.getService(BizWorksContextService::class.java)
        // The base check runs first, and the service checks are evaluated only if it passes.
        if (super.isAvailable(project, e)) {
            if (service.isBizWorksReady()
                && service.noOtherMetaHandling() &&
                service.isHasPermission(PermissionKey.MERGE_MODEL)
            ) {
                return true
            }
        }
        return false
    }

    override fun doAction(e: AnActionEvent, project: Project) {
        logAction(ActionId.REPORT_CLASS_DEPEND)
        val service = project.getService(BizWorksContextService::class.java)
        service.checkOtherMetaHandling()
        // The !! throws if the event carries no editor, for example when it is invoked outside an
        // editor.
        val editor = e.getData(CommonDataKeys.EDITOR)!!
        // If the document has no PSI file, or the file is not Java, the action ends without any
        // notice.
        PsiDocumentManager.getInstance(project).getPsiFile(editor.document)?.let {
            if (it is PsiJavaFile) {
                // Only top-level classes are taken here, and inner classes are left to the scan in
                // report.
                val classes = it.classes
                service.handleMetaAsync("上报类及依赖到平台") {
                    report(classes, project)
                }
            }
        }
    }

    private fun report(psiClasses: Array<PsiClass>, project: Project) {
        val scanService = project.getService(ScanService::class.java)
        // The returned list holds one entry per detected change.
        val changes = scanService.scanAndUpdateClassesAndInner(psiClasses.toList())

        // An empty result gives an information-level notice rather than the default notification
        // type.
        if (changes.isEmpty()) {
            PluginUtil.show("未检测到需同步的变更。", MsgBundle.message("name"), NotificationType.INFORMATION)
        } else {
            handleExceptions {
                // For example, two changes (T1, Order) and (T2, Item) become "[\nT1: Order,\nT2:
                // Item\n]".
                val changeInfoStr = changes.joinToString(
                    separator = ",\n",
                    prefix = "[\n", postfix = "\n]",
                    transform = {
                        "${it.changeType.name}: ${it.metadata.name}"
                    }
                )
                // This shows the formatted list, with one line per change, in a single
                // notification.
                PluginUtil.show(
                    "上报模型: $changeInfoStr",
                    MsgBundle.message("name")
                )
            }
        }
    }
}
