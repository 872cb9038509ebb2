/*
 * Compares each relationship in a domain object's metadata with the relationship derived from the
 * matching annotated field, and reports a field error when they differ. doVisitClass gets the
 * metadata through findMatchMeta. checkMetaRelationShips then indexes the relationships by field
 * name and walks all of the class's fields, inherited ones included.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor

import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter.RelationshipHandler
import com.intellij.psi.PsiClass

/**
 * 检查 relationship 和 relationship annotation 是否发生匹配
 *
 */
abstract class AbstractRelationShipAnnotationAbsentVisitor<T: MdFile> : AbstractMetaInspectionVisitor<T>() {

    override fun doVisitClass(psiClass: PsiClass) {
        val matchMeta = findMatchMeta(psiClass) ?: return
        checkMetaRelationShips(psiClass, matchMeta)
    }

    private fun checkMetaRelationShips(psiClass: PsiClass, metadata: MdFile) {
        // The cast lets relationships be read, so getSupportMetaClass must name an MdDomainObject
        // type.
        metadata as MdDomainObject
        val relationShips = metadata.relationships
        if (relationShips.isNullOrEmpty()) {
            return
        }
        // Keys are fieldName, or name when fieldName is null; entries lacking both are dropped.
        val metaFieldMap = relationShips.asSequence()
            .filterNot { it.fieldName == null && it.name == null }
            .associateBy { it.fieldName ?: it.name!! }
            .toMutableMap()
        psiClass.allFields.forEach {
            val annotationFqn = BizWorksAnnotation.FIELD.fqn
            //查找所有Field，而且存在对应的
            val metaRelationship = metaFieldMap[it.name]
            // A field is skipped if it lacks the field annotation or if no relationship exists
            // under its name.
            if (metaRelationship != null && it.hasAnnotation(annotationFqn)) {
                val module = metadata.module
                val psiRelationShip = RelationshipHandler.convertOldRelationShip(module, it)
                // A relationship matches only when type, related object namespace and multiplicity
                // are all equal. For example, the same type and namespace with a different
                // multiplicity is still reported.
                if (!(psiRelationShip.type == metaRelationship.type && psiRelationShip.relatedObject!!.namespace == metaRelationship.relatedObject!!.namespace && psiRelationShip.multiplicity == metaRelationship.multiplicity)) {
                    registerFieldError(it, metadata, psiClass, it, metaRelationship, psiRelationShip)
                }
                // Once a name is removed, a later field with the same name from allFields is not
                // compared again.
                metaFieldMap.remove(it.name)
            }
        }
    }

}
