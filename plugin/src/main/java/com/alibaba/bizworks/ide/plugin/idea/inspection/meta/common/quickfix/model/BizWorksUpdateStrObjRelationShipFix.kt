/*
 * Syncs a model's parent information with the Java class's superclass. For a structure object it
 * writes one generalization relationship. For a domain object it writes an extends reference. The
 * fix regenerates the model and hands a clone to ScanService.scanPartClassAndUpdate. The callback
 * sets the field on the regenerated model and returns it. Both the model and the class default to
 * null in the constructor, but fix dereferences them with !!, so callers must supply both.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model

import com.alibaba.bizworks.ads.meta.lang.MdReference
import com.alibaba.bizworks.ads.meta.lang.Multiplicity
import com.alibaba.bizworks.ads.meta.lang.RelationshipType
import com.alibaba.bizworks.ads.meta.lang.element.MdRelationship
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject
import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
import com.alibaba.bizworks.ide.plugin.csi.psi.toTypeInfo
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanService
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.BwBasePlatformQuickFix
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.QuickFixBundle
import com.alibaba.bizworks.ide.plugin.utils.mapping.Copier
import com.alibaba.bizworks.ide.plugin.utils.psi.qualifiedName
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass

class BizWorksUpdateStrObjRelationShipFix(
    val metadata: MdFile? = null,
    val psiClass: PsiClass? = null,
    private val metaClass: Class<out MdFile>
) : BwBasePlatformQuickFix() {
    override fun getFamilyName(): String {
        return QuickFixBundle.message("model.platform.add.str.parent")
    }

    override fun fix(project: Project, descriptor: ProblemDescriptor) {
        logAction(ActionId.FIX_REPORT_PARENT)
        val scanService = project.getService(ScanService::class.java)
        // This throws if metadata was not supplied; psiClass is asserted the same way on the next
        // line.
        val newMeta = getNewMeta(project, metadata!!.qname, metaClass)
        scanService.scanPartClassAndUpdate(psiClass!!, Copier.clone(newMeta)) {
            // The two checks are independent, and a model of any other kind is returned unchanged.
            if (newMeta is MdStructureObject) {
                newMeta.relationships = getRelationships(psiClass)
            }
            if (newMeta is MdDomainObject) {
                newMeta.extends = getExtends(newMeta, psiClass)
            }
            newMeta
        }
    }

    private fun getExtends(meta: MdDomainObject, psiClass: PsiClass): MdReference? {
        // Returning null clears any existing extends when the class has no superclass or the
        // superclass is not a DomainObject.
        val parentClass = psiClass.superClass ?: return null
        if (!parentClass.hasAnnotation("com.alibaba.bizworks.core.specification.ddd.DomainObject")) {
            return null
        }
        val extend = MdReference()
        val anno = parentClass.getAnnotation("com.alibaba.bizworks.core.specification.ddd.DomainObject")!!
        // The display name comes from the parent annotation's "name" attribute, so it can be null
        // when that attribute is absent.
        extend.displayName = with(PsiMetaMapper) { anno.resolveAttributeValueTyped<String>("name", true) }
        extend.name = parentClass.name
        // Built as "<validNamespace>/<module name>/<domain object kind code>", or null when the model has no module.
        extend.namespace = meta.module?.let { it.validNamespace + "/" + it.name + "/" + MdKind.DOMAIN_OBJECT.code }
        return extend

    }

    private fun getRelationships(psiClass: PsiClass): List<MdRelationship> {
        // Interfaces get an empty list, which removes any relationships already in the model.
        if (psiClass.isInterface) {
            return emptyList()
        }
        // Only the first extends-list entry that is not Object or Enum counts; a class with no
        // explicit superclass gets an empty list.
        val superClass = psiClass.extendsListTypes.firstOrNull {
            it.qualifiedName() != "java.lang.Object" && it.qualifiedName() != "java.lang.Enum"
        } ?: return emptyList()
        val relationshipObject = superClass.toTypeInfo()
        // Name, display name and description all reuse the generalization code, and the
        // relationship is always one-to-one.
        val relationship = MdRelationship().apply {
            name = RelationshipType.GENERALIZATION.code
            displayName = RelationshipType.GENERALIZATION.code
            description = RelationshipType.GENERALIZATION.code
            relatedObject = relationshipObject.objectName
            type = RelationshipType.GENERALIZATION
            multiplicity = Multiplicity.ONE_TO_ONE
        }
        // The list holds at most one relationship, so any other relationship stored on the model
        // is replaced.
        return listOf(relationship)
    }
}
