/*
 * Base for ADL poly-variant resolvers used with ResolveCache. resolve returns an empty array for
 * references outside a PsiAdlFile and otherwise hands off to the subclass's doResolve.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.resolve

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlFile
import com.alibaba.bizworks.ide.plugin.idea.dsl.ref.AdlReference
import com.intellij.psi.ResolveResult
import com.intellij.psi.impl.source.resolve.ResolveCache

abstract class AdlResolver<T : AdlReference> : ResolveCache.PolyVariantResolver<T> {

    override fun resolve(adlReference: T, incompleteCode: Boolean): Array<ResolveResult> {
        val element = adlReference.element
        val psiFile = element.containingFile
        if (psiFile !is PsiAdlFile) {
            return ResolveResult.EMPTY_ARRAY
        }
        return doResolve(adlReference, incompleteCode)
    }

    /**
     * Called only for references that sit in a PsiAdlFile.
     */
    abstract fun doResolve(adlReference: T, incompleteCode: Boolean): Array<ResolveResult>
}
