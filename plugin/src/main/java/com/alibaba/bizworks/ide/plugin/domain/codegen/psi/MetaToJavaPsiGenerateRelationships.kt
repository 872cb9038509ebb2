/*
 * Adds the relationships a domain-object class lacks, in two steps on the same metadata. The
 * metadata must be an MdDomainObject, or the cast throws ClassCastException.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.psi

import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.plugin.idea.action.common.SupplementMetadataCommon
import com.intellij.psi.PsiClass
import kotlin.jvm.functions.Function0

private class MetaToJavaPsiGenerateRelationships(private val psiClass: PsiClass, private val metadata: MdFile) :
    Function0<Unit> {
    /**
     * The filter runs first on the class as it is now, so generation receives only the
     * relationships that are still missing, along with the full list.
     */
    override fun invoke() {
        val rst = SupplementMetadataCommon.filterAbsentRelationShips(psiClass, (metadata as MdDomainObject).relationships)
        // Here metadata needs no second cast, because the earlier as-cast smart-casts the
        // read-only property to MdDomainObject.
        SupplementMetadataCommon.generateRelationships(psiClass, rst, (metadata).relationships)
    }
}

/**
 * Writes the relationships the class still lacks (legacy relation form).
 */
internal fun relationWriter(psiClass: PsiClass, metadata: MdFile): Unit =
    MetaToJavaPsiGenerateRelationships(psiClass, metadata)()
