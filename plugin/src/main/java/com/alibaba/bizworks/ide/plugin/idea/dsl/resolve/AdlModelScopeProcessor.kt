/*
 * Scope processor for resolving or completing a model-type reference: it matches against the
 * reference's id and keeps only PsiAdlModel declarations. In completion, the kind of model that
 * encloses the reference narrows what is offered.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.resolve

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlDataModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModelType
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlServiceModel
import com.intellij.psi.PsiElement

class AdlModelScopeProcessor(
    element: PsiAdlModelType,
    completion: Boolean = false
) :
    AdlScopeProcessorBase(element.id, element, completion) {

    // 不考虑循环依赖
    override fun crossOff(e: PsiElement): Boolean {
        // Returning true drops the element, so anything that is not a PsiAdlModel is never
        // collected, while both inner branches keep every model.
        return when (e) {
            is PsiAdlModel -> {
                when (originModel) {
                    null -> false // In top-level declaration
                    else -> false
                }
            }
            else -> true
        }
    }

    override fun filter(e: PsiElement): Boolean {
        return when {
            isCompletion -> filterForCompletion(e)
            else -> filterByLevel(e)
        }
    }

    /**
     * A reference inside a data or service model is offered only data models. With no enclosing
     * model, or one of another kind, everything passes.
     */
    private fun filterForCompletion(e: PsiElement): Boolean {
        return when (originModel) {
            is PsiAdlDataModel -> {
                e is PsiAdlDataModel
            }
            is PsiAdlServiceModel -> {
                e is PsiAdlDataModel
            }
            else -> true
        }
    }

    // No level restriction is applied: every declaration passes.
    private fun filterByLevel(e: PsiElement): Boolean {
        val closestModel = originModel
        return true
    }
}
