/*
 * Reports relationships declared in a domain object's metadata that have no matching annotated
 * field on the class. The metadata comes from findMatchMeta, and only MdDomainObject instances are
 * checked.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor

import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation
import com.intellij.psi.PsiClass

abstract class AbstractCheckRelationShipAbsentVisitor<T: MdFile> : AbstractMetaInspectionVisitor<T>() {

    override fun doVisitClass(psiClass: PsiClass) {
        val matchMeta = findMatchMeta(psiClass) ?: return
        if (matchMeta is MdDomainObject) {
            checkMetaRelationShips(psiClass, matchMeta)
        }
    }

    protected fun checkMetaRelationShips(psiClass: PsiClass, metadata: MdDomainObject) {
        val relationShips = metadata.relationships
        val fieldAnnotation = BizWorksAnnotation.FIELD.fqn
        if (relationShips.isNullOrEmpty()) {
            return
        }
        // Each relationship is keyed by fieldName, or by name when fieldName is null, and entries
        // with neither are dropped. With associateBy, a later entry replaces an earlier one under
        // the same key.
        val metaFieldMap = relationShips.asSequence()
            .filterNot { it.fieldName == null && it.name == null }
            .associateBy { it.fieldName ?: it.name!! }
            .toMutableMap()
        // allFields includes inherited fields. Any field carrying the field annotation or the
        // Relation annotation counts as covering its relationship and removes it from the map.
        psiClass.allFields.forEach {
            if (it.hasAnnotation(fieldAnnotation) || it.hasAnnotation("com.alibaba.bizworks.core.specification.relation.Relation")) {
                metaFieldMap.remove(it.name)
            }
        }
        if (metaFieldMap.isEmpty()) {
            return
        }
        // Every relationship left in the map gets its own class-level error.
        metaFieldMap.forEach { (modelFieldName, relationShip) ->
            registerClassError(psiClass, psiClass, metadata, relationShip)
        }
    }

}
