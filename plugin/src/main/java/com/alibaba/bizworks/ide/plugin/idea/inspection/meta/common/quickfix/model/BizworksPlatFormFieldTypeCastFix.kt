/*
 * Quick fix that replaces a model field with one rebuilt from the Java field's current type. It
 * reloads the metadata, finds the field by name, and gives ScanService the containing class, a
 * clone of the reloaded metadata, and a lambda that swaps in a PsiMetaMapper conversion and
 * returns the changed metadata.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model

import com.alibaba.bizworks.ads.meta.lang.Metadata
import com.alibaba.bizworks.ads.meta.lang.element.MdElement
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanService
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.BwBasePlatformQuickFix
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.QuickFixBundle
import com.alibaba.bizworks.ide.plugin.utils.mapping.Copier
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiField
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer

/**
 * @description: 同步平台字段类型
 */
class BizworksPlatFormFieldTypeCastFix(
    internal val metadata: MdFile,
    private val mdField: MdElement,
    psiField: PsiField,
    private val metaClass: Class<out MdFile>
) : BwBasePlatformQuickFix() {
    /**
     * A smart pointer keeps tracking the field across PSI edits made between reporting the problem
     * and applying the fix.
     */
    private val psiFieldElement: SmartPsiElementPointer<PsiField> =
        SmartPointerManager.getInstance(psiField.project)
            .createSmartPsiElementPointer(psiField, psiField.containingFile)
    /**
     * This is read once at construction, so the label shows the type seen when the problem was
     * reported.
     */
    private val typePresentableText: String = psiField.type.presentableText

    override fun getFamilyName(): String = QuickFixBundle.message("platform.field.type.different.update", typePresentableText)

    override fun fix(project: Project, descriptor: ProblemDescriptor) {
        logAction(ActionId.FIX_UPDATE_PLAT_FIELD_TYPE)
        // The field may have been deleted or may no longer sit in a class; in either case the fix
        // ends silently.
        val psiField = psiFieldElement.element ?: return
        val psiClass = psiField.containingClass ?: return
        val newMeta = getNewMeta(project, metadata.qname, metaClass)
        val fields = newMeta.fields?.toMutableList() ?: return
        // Only the first field with mdField's name is replaced; for fields [id, code] and the name
        // code, the index is 1.
        val index = fields.indexOfFirst { it.name == mdField.name }
        if (index < 0) {
            return
        }
        val scanService = project.service<ScanService>()
        // The clone is made before the lambda can change newMeta.
        scanService.scanPartClassAndUpdate(psiClass, Copier.clone(newMeta) as Metadata) {
            val newField = PsiMetaMapper.convertField(psiField)
            // The new field is attached to newMeta before it takes the old field's slot.
            newField.owner = newMeta
            fields[index] = newField
            newMeta.fields = fields
            newMeta
        }

    }
}
