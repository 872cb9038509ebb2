/*
 * Quick fix that removes a method, matched by name, from a model's metadata. It reloads the
 * metadata by qualified name and class, filters the method list, saves it through
 * MetadataService.checkAndUpdateMetadata, then restarts code analysis so the inspection runs
 * again.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model

import com.alibaba.bizworks.ads.meta.lang.element.MdElement
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.plugin.domain.meta.MetadataService
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.BwBasePlatformQuickFix
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.QuickFixBundle
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiMethod
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.util.containers.isNullOrEmpty

/**
 * @description: 从模型元数据中删除该方法
 */
class BizworksModelDeleteMethodFix(
    private val metadata: MdFile,
    internal val mdMethod: MdElement,
    private val psiMethod: SmartPsiElementPointer<PsiMethod>
) : BwBasePlatformQuickFix() {

    /**
     * The label shows mdMethod's name so the user sees which method will be removed.
     */
    override fun getFamilyName(): String = QuickFixBundle.message("delete.model.method", mdMethod.name)

    override fun fix(project: Project, descriptor: ProblemDescriptor) {
        ThreadUtils.executeOnNotEDT {
            logAction(ActionId.FIX_DELETE_PLAT_METHOD)
            val newMeta = getNewMeta(project, metadata.qname, metadata::class.java)
            val methods = newMeta.methods?.toMutableList()
            // A null or empty method list leaves nothing to delete, so the fix ends without saving
            // or restarting analysis.
            if (methods.isNullOrEmpty()) {
                return@executeOnNotEDT
            }

            // Every method with that name is dropped, so overloads go together: [a, b, a] with
            // name a leaves [b].
            methods!!.removeIf { method -> method.name == mdMethod.name }
            newMeta.methods = methods

            val metadataService = project.getService(MetadataService::class.java)
            metadataService.checkAndUpdateMetadata(newMeta)

            val codeAnalyzer = DaemonCodeAnalyzer.getInstance(project)
            // Restarting the daemon reruns highlighting, so the problem is checked against the
            // saved metadata.
            codeAnalyzer.restart()
        }
    }
}
