/*
 * Resolves a model-type reference in an ADL file to the named model declarations it names, and
 * also gathers completion candidates. defaultResolve builds a collecting processor.
 * processResolveVariants then walks up the PSI tree from the reference with an
 * AdlModelScopeProcessor delegate and replays the delegate's candidates into that collector. In
 * resolve mode the collector stops at the first name match, so at most one result comes back.
 * Nothing is found unless the reference sits inside a PsiAdlFile.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.resolve

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlFile
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModelType
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlNamedElement
import com.alibaba.bizworks.ide.plugin.idea.dsl.ref.AdlModelReference
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementResolveResult
import com.intellij.psi.ResolveResult
import com.intellij.psi.ResolveState
import com.intellij.psi.scope.PsiScopeProcessor

class AdlModelResolver :
    AdlResolver<AdlModelReference>() {

    /**
     * Always uses resolve mode, so the array holds zero or one element.
     */
    override fun doResolve(adlReference: AdlModelReference, incompleteCode: Boolean): Array<ResolveResult> {
        return defaultResolve(adlReference).toTypedArray()
    }

    companion object {
        fun defaultResolve(adlReference: AdlModelReference, isForCompletion: Boolean = false): List<ResolveResult> {
            // LinkedHashSet keeps discovery order and drops repeated results.
            val results = LinkedHashSet<ResolveResult>()
            val processor: AdlScopeProcessor = createResolveProcessor(results, adlReference, isForCompletion)
            processResolveVariants(adlReference, processor)
            return results.toList()
        }

        fun createResolveProcessor(
            results: MutableCollection<ResolveResult>,
            adlReference: AdlModelReference,
            isForCompletion: Boolean
        ): AdlScopeProcessor {
            val id = adlReference.element.id
            // Completion accepts every candidate and keeps going. Resolve accepts the first
            // candidate whose name matches the reference's id text, then returns false to stop.
            return if (isForCompletion) {
                object : AdlScopeProcessor(true) {
                    override fun execute(element: PsiElement, state: ResolveState): Boolean {
                        results.add(PsiElementResolveResult(element))
                        return true
                    }
                }
            } else {
                object : AdlScopeProcessor(false) {
                    override fun execute(element: PsiElement, state: ResolveState): Boolean {
                        // Elements that are not named, or have a null name, are skipped, and
                        // returning true moves on to the next candidate.
                        val name = (element as? PsiAdlNamedElement)?.name
                        if (name != null && id.textMatches(name)) {
                            results.add(PsiElementResolveResult(element))
                            return false
                        }
                        return true
                    }

                }
            }
        }

        /**
         * Returns false when the reference is outside a PsiAdlFile or when the processor stopped
         * early. The resolve state carries a smart pointer to the reference as context.
         */
        fun processResolveVariants(adlReference: AdlModelReference, processor: AdlScopeProcessor): Boolean {
            val element: PsiAdlModelType = adlReference.element
            val psiFile = element.containingFile
            if (psiFile !is PsiAdlFile) {
                return false
            }
            val resolveState = AdlResolveUtil.createContextOnElement(element)
            return processUnqualifiedResolve(psiFile, adlReference, processor, resolveState, localResolve = true)
        }

        fun processUnqualifiedResolve(
            adlFile: PsiAdlFile,
            adlReference: AdlModelReference,
            processor: AdlScopeProcessor,
            resolveState: ResolveState,
            localResolve: Boolean = false
        ): Boolean {
            // The delegate applies the name, crossOff and filter rules during the upward walk.
            // Only its collected variants reach the caller's processor, in the order they were
            // collected.
            val delegate = createDefaultProcessor(adlReference, processor)
            AdlResolveUtil.treeWalkUp(adlReference.element, delegate)
            val variants = delegate.getVariants()
            if (!processNamedElements(processor, resolveState, variants, localResolve)) {
                return false
            }
            return true
        }

        private fun processNamedElements(
            processor: PsiScopeProcessor, state: ResolveState,
            elements:Collection<PsiAdlNamedElement>, localResolve: Boolean
        ): Boolean {
            for (definition in elements) {
                // A false from the processor, meaning a match was found in resolve mode, ends the
                // loop and is passed up to the caller.
                if (!processor.execute(definition, state)) {
                    return false
                }
            }
            return true
        }

        private fun createDefaultProcessor(adlReference: AdlModelReference, processor: AdlScopeProcessor): AdlModelScopeProcessor {
            val element: PsiAdlModelType = adlReference.element
            return AdlModelScopeProcessor(element, processor.isCompletion)
        }
    }
}
