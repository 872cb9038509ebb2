/*
 * Gives named ADL elements whose name comes from a model id: the inherited `id` always returns
 * `getModelId()`, so naming and renaming act on that model id.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlId
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModelId
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlNamedElement
import com.intellij.lang.ASTNode
import com.intellij.navigation.ItemPresentation

abstract class PsiAdlModelNamedElementImpl(node: ASTNode) : PsiAdlNamedElementImpl(node) {

    abstract fun getModelId(): PsiAdlModelId?

    override val id: PsiAdlId?
        get() = getModelId()

    override fun getPresentation(): ItemPresentation? {
        return PsiAdlImplUtil.getPresentation(this)
    }

    companion object {
        private const val serialVersionUID = -8186285979234365627L
    }
}
