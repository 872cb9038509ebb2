/*
 * A field filter in the shape getMdFields takes: it keeps only fields carrying the BizWorks field
 * annotation.
 */
package com.alibaba.bizworks.ide.plugin.csi.psi

import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation
import com.intellij.psi.PsiField

object GetMdFieldsFilter : (PsiField) -> Boolean {
    override fun invoke(psiField: PsiField): Boolean {
        return psiField.hasAnnotation(BizWorksAnnotation.FIELD.fqn)
    }
}
