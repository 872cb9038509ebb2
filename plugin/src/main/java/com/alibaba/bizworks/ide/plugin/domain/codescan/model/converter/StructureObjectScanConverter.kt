/*
 * Adds to the default object conversion for MdStructureObject: a generalization relationship and a
 * field filter chosen per object. moreSubs stores in meta.relationships a list built from the
 * scanned class's first superclass that is not ignored. fieldFilter reads the meta through the
 * current ScanContext to pick between the base filter and the custom one.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter

import com.alibaba.bizworks.ads.meta.lang.Multiplicity
import com.alibaba.bizworks.ads.meta.lang.RelationshipType
import com.alibaba.bizworks.ads.meta.lang.element.MdRelationship
import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiIgnores
import com.alibaba.bizworks.ide.plugin.csi.psi.toTypeInfo
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext
import com.alibaba.bizworks.ide.plugin.utils.psi.qualifiedName
import com.intellij.psi.PsiField

class StructureObjectScanConverter : AbsDefaultObjectScanConverter<MdStructureObject>(MdStructureObject::class) {
    override fun moreSubs(context: ScanContext, meta: MdStructureObject) {
        convertRelationships(meta, context)
    }

    private fun convertRelationships(meta: MdStructureObject, context: ScanContext) {
        meta.relationships = getRelationships(context)
    }

    private fun getRelationships(context: ScanContext): List<MdRelationship> {
        // Throws if the context carries no class.
        val psiClass = context.clazz!!
        // Interfaces get no relationships, even when they extend other types.
        if (psiClass.isInterface) {
            return emptyList()
        } else {
            // Only the first extends type not rejected by PsiIgnores counts, so the list holds
            // zero or one relationship.
            var supType = psiClass.extendsListTypes.firstOrNull { it ->
                !PsiIgnores.isIgnoredSuperClass(it.qualifiedName())
            }
            return if (supType != null) {
                val typeInfo = supType.toTypeInfo()
                val relationship = MdRelationship()
                // Name, display name and description all take the same relationship-type code.
                relationship.name = RelationshipType.GENERALIZATION.code
                relationship.displayName = RelationshipType.GENERALIZATION.code
                relationship.description = RelationshipType.GENERALIZATION.code
                relationship.relatedObject = typeInfo.objectName
                relationship.type = RelationshipType.GENERALIZATION
                relationship.multiplicity = Multiplicity.ONE_TO_ONE
                listOf(relationship)
            } else {
                emptyList()
            }
        }
    }

    override fun fieldFilter(psiField: PsiField): Boolean {
        // With no current ScanContext, the base filter is used, the same as for platform objects.
        return ScanContext.current()?.let {
            val meta = getMeta(it)
            if (meta.isPlatform()) {
                // 平台对象处理方式同AbsObjectScanConverter
                super.fieldFilter(psiField)
            } else {
                // Non-platform objects use the custom filter instead of the base one.
                super.customFieldFilter(psiField)
            }
        } ?: super.fieldFilter(psiField)
    }
}
