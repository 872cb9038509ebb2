/*
 * Base PSI element for composite ADL nodes: it wraps an AST node and hands the scope walk for
 * reference resolution to a shared resolver.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlCompositeElement
import com.alibaba.bizworks.ide.plugin.idea.dsl.resolve.AdlResolveUtil
import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.scope.PsiScopeProcessor

open class PsiAdlCompositeElementImpl(node: ASTNode) :
    ASTWrapperPsiElement(node), PsiAdlCompositeElement {
    companion object {
        /** 序列化 ID
         */
        private const val serialVersionUID: Long = -2635488727403003124L
    }

    override fun processDeclarations(
        processor: PsiScopeProcessor,
        state: ResolveState,
        lastParent: PsiElement?,
        place: PsiElement
    ): Boolean {
        // All composite elements use the same shared routine, so declaration lookup behaves the
        // same across them. Returning false tells the caller to stop walking scopes.
        return AdlResolveUtil.processDeclarationsDefault(this, processor, state, lastParent, place)
    }
}
