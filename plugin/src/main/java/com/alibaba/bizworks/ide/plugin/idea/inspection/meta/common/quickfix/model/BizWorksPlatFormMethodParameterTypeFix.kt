/*
 * A quick fix that updates a single input of a metadata method so it matches the type of a flagged
 * Java parameter. When it runs, it resolves the parameter and its enclosing class and fetches
 * fresh metadata. It takes the inputs of the method with the same name as the given mdMethod.
 * Inside the ScanService.scanPartClassAndUpdate callback, it merges the parameter into the input
 * at paramIndex, sets that input's owner to the fresh metadata and returns the metadata.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model

import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper.mergeToInput
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanService
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.BwBasePlatformQuickFix
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.QuickFixBundle
import com.alibaba.bizworks.ide.plugin.utils.mapping.Copier
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiParameter
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.psi.util.PsiTreeUtil

class BizWorksPlatFormMethodParameterTypeFix(
    private val metadata: MdFile,
    private val mdMethod: MdMethod,
    psiParameter: PsiParameter,
    private val paramIndex: Int,
    private val metaClass: Class<out MdFile>
) :
    BwBasePlatformQuickFix() {

    /**
     * The pointer lets the parameter be found again after reparsing; it yields null once the
     * parameter no longer exists.
     */
    private val psiParameterElement: SmartPsiElementPointer<PsiParameter> = SmartPointerManager.createPointer(psiParameter)
    /**
     * The type text is captured at construction, so the family name can be built without resolving
     * the pointer.
     */
    private val typePresentableText = psiParameter.type.presentableText

    override fun getFamilyName(): String {
        return QuickFixBundle.message("platform.method.param.different.update", typePresentableText)
    }

    override fun fix(
        project: Project,
        descriptor: ProblemDescriptor
    ) {
        logAction(ActionId.FIX_UPDATE_PLAT_METHOD_PARAM_TYPE)
        val psiParameter = psiParameterElement.element ?: return
        // Uses the nearest enclosing class, which for a parameter inside a nested or anonymous
        // class is that inner class.
        val psiClass = PsiTreeUtil.getParentOfType(psiParameter, PsiClass::class.java) ?: return
        val newMeta = getNewMeta(project, metadata.qname, metaClass)

        // toMutableList copies only the list, so editing an element still changes the input object
        // held by newMeta.
        val inputs = newMeta.methods?.find { it.name == this.mdMethod.name }
            ?.inputs?.toMutableList() ?: return

        project.getService(ScanService::class.java).scanPartClassAndUpdate(
            psiClass,
            Copier.clone(newMeta),
        ) { _ ->
            val input = inputs[paramIndex]
            input.mergeToInput(psiParameter)
            input.owner = newMeta
            newMeta
        }
    }
}
