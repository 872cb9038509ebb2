/*
 * Helpers for scope walks during ADL resolution. A resolve state can carry the originating element
 * as context. treeWalkUp asks each ancestor of a place to feed its declarations to a processor,
 * and processDeclarationsDefault supplies the model children of one element.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.resolve

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModel
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.psi.scope.PsiScopeProcessor
import com.intellij.psi.util.PsiTreeUtil

object AdlResolveUtil {
    /**
     * The context is held as a smart pointer so it can be looked up after PSI changes.
     * getContextElement returns null when the pointer is absent or cannot be restored.
     */
    private val CONTEXT = Key.create<SmartPsiElementPointer<PsiElement>>("CONTEXT")

    fun getContextElement(state: ResolveState): PsiElement? {
        val pointer = state.get(CONTEXT)
        return pointer?.element
    }

    fun createContextOnElement(element: PsiElement): ResolveState {
        val smartPointerManager = SmartPointerManager.getInstance(element.project)
        val pointer = smartPointerManager.createSmartPsiElementPointer(element)
        return ResolveState.initial().put(CONTEXT, pointer)
    }

    fun treeWalkUp(place: PsiElement?, processor: PsiScopeProcessor): Boolean {
        var lastParent: PsiElement? = null
        var element = place
        while (element != null) {
            // The place itself is skipped. Each ancestor gets a fresh initial state rather than
            // the caller's context, and lastParent is the child the walk came from. place is
            // non-null here because the walk starts at it.
            if (place !== element) {
                val state = ResolveState.initial()
                if (!element.processDeclarations(processor, state, lastParent, place!!)) {
                    return false
                }
            }
            lastParent = element
            element = element.parent
        }
        return true
    }

    fun processDeclarationsDefault(
        element: PsiElement, processor: PsiScopeProcessor, state: ResolveState,
        lastParent: PsiElement?, place: PsiElement
    ): Boolean {
        // Only direct PsiAdlModel children are offered, so models nested deeper are not reached
        // from this element.
        val elements = (getDeclarationModelToProcess(element, lastParent))
        for (child in elements) {
            if (!processor.execute(child, state)) return false
        }
        return true
    }

    private fun getDeclarationModelToProcess(context: PsiElement, lastParent: PsiElement?)
    : List<PsiAdlModel> {
        return PsiTreeUtil.getChildrenOfTypeAsList(context, PsiAdlModel::class.java)
    }
}
