/*
 * Quick fix that rebuilds one relationship in a domain object's metadata from the Java field that
 * declares it. It reloads the metadata by qualified name and class and finds the relationship
 * whose name equals the field's name. It then gives ScanService the containing class, a clone of
 * the reloaded metadata, and a lambda that puts a RelationshipHandler conversion in that slot and
 * returns the changed metadata.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model

import com.alibaba.bizworks.ads.meta.lang.Metadata
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanService
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter.RelationshipHandler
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
 * @description: 同步模型中的实体关联
 */
class BizworksPlatFormRelationShipCastFix(
    private val metadata: MdDomainObject,
    psiField: PsiField,
    private val metaClass: Class<out MdFile>
) : BwBasePlatformQuickFix() {
    /**
     * The smart pointer keeps tracking the field across PSI edits and yields null if the field is
     * deleted.
     */
    private val psiFieldElement: SmartPsiElementPointer<PsiField> =
        SmartPointerManager.getInstance(psiField.project)
            .createSmartPsiElementPointer(psiField, psiField.containingFile)
    private val typePresentableText: String = psiField.type.presentableText

    override fun getFamilyName(): String = QuickFixBundle.message("platform.relation.type.different.update")

    override fun fix(project: Project, descriptor: ProblemDescriptor) {
        logAction(ActionId.FIX_UPDATE_RELATION)
        val psiField = psiFieldElement.element ?: return
        val psiClass = psiField.containingClass ?: return
        // The cast throws if the reloaded metadata is not an MdDomainObject.
        val newMeta = getNewMeta(project, metadata.qname, metaClass) as MdDomainObject
        val relationships = newMeta.relationships?.toMutableList() ?: return
        // The match is on the Java field's name, and only the first match counts: [owner, items]
        // with the field owner gives index 0.
        val index = relationships.indexOfFirst { it.name == psiField.name }
        if (index < 0) {
            return
        }
        val scanService = project.service<ScanService>()
        scanService.scanPartClassAndUpdate(psiClass, Copier.clone(newMeta) as Metadata) {
            // The conversion uses the module of the metadata given at construction, not the module
            // of the reloaded copy.
            val newField = RelationshipHandler.convertOldRelationShip(metadata.module, psiField)
            newField.owner = newMeta
            relationships[index] = newField
            newMeta.relationships = relationships
            newMeta
        }

    }
}
