/*
 * Contract for referencing elements that always carry a non-null id.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.ref

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlCompositeElement
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlId

interface PsiAdlReferenceExpressionBase : PsiAdlCompositeElement {

    fun getId(): PsiAdlId

}
