/*
 * A method filter in the shape getMdMethods takes: it keeps only methods carrying the BizWorks
 * method annotation.
 */
package com.alibaba.bizworks.ide.plugin.csi.psi

import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation
import com.intellij.psi.PsiMethod

object GetMdMethodsFilter : (PsiMethod) -> Boolean {
    override fun invoke(psiMethod: PsiMethod): Boolean {
        return psiMethod.hasAnnotation(BizWorksAnnotation.METHOD.fqn)
    }
}
