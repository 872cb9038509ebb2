/*
 * Resolves and completes the model type name inside a `PsiAdlModelType`, with the reference range
 * set to its id. Resolution goes through `ResolveCache` with a shared `AdlModelResolver`.
 * Completion builds lookups from the resolver's named results, then adjusts them by context.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.ref

import com.alibaba.bizworks.ide.plugin.idea.dsl.AdlConstants
import com.alibaba.bizworks.ide.plugin.idea.dsl.comp.AdlPsiPatterns
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlCompositeElement
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlId
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModelExtents
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModelImplements
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModelType
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlNamedElement
import com.alibaba.bizworks.ide.plugin.idea.dsl.resolve.AdlModelResolver
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.openapi.util.TextRange
import com.intellij.psi.ResolveResult
import com.intellij.psi.impl.source.resolve.ResolveCache
import com.intellij.psi.util.PsiTreeUtil

class AdlModelReference(private val element: PsiAdlModelType) : AdlReferenceBase<PsiAdlModelType>(element, toTextRange(element)) {

    /**
     * The lookup is not strict, so a `PsiAdlModel` element itself counts as its own parent.
     */
    var parentModel: PsiAdlModel? =
        PsiTreeUtil.getParentOfType(element, PsiAdlModel::class.java, false)

    override fun multiResolve(incompleteCode: Boolean): Array<ResolveResult> {
        // Returns no results for an invalid element or model id, so the cache never runs the
        // resolver on stale PSI.
        return if (element.isValid && element.getModelId().isValid) {
            ResolveCache.getInstance(element.project).resolveWithCaching(this, RESOLVER, false, false)
        } else {
            ResolveResult.EMPTY_ARRAY
        }
    }

    override fun getVariants(): Array<Any> {
        // Resolves in variant mode to collect every candidate model, then drops nameless or
        // blank-named ones.
        val resolveResults = AdlModelResolver.defaultResolve(this, true)
        val results: MutableList<Any> = resolveResults
            .mapNotNull {
                val resolved = it.element
                if (resolved is PsiAdlNamedElement) {
                    resolved.getName()?.let { name ->
                        if (name.isNotBlank()) LookupElementBuilder.create(name) else null
                    }
                } else null
            }
            .toMutableList()
        // Inside an extends clause or, failing that, an implements clause.
        val extents: PsiAdlCompositeElement? =
            PsiTreeUtil.getParentOfType(element, PsiAdlModelExtents::class.java, true)
                ?: PsiTreeUtil.getParentOfType(element, PsiAdlModelImplements::class.java, true)
        if (extents != null) {
            // Removes the enclosing model's own name so a model is not offered as its own
            // supertype; the cast holds because only `LookupElementBuilder`s were added.
            results.removeIf {
                (it as LookupElementBuilder).lookupString == this.parentModel!!.getName()
            }
        } else {
            // Predefined types are offered only outside relationship contexts and outside
            // extends/implements clauses.
            if (!AdlPsiPatterns.inRel().accepts(element)) {
                for (element in AdlConstants.PREDEFINED_TYPES) {
                    results.add(LookupElementBuilder.create(element).withTypeText("预定义类型"))
                }
            }
        }
        return results.toTypedArray()
    }

    override fun getElement(): PsiAdlModelType {
        return element
    }

    companion object {
        val RESOLVER = AdlModelResolver()

        /**
         * The range is relative to the element, so the id must be its direct child. For example,
         * an id at offset 2 with length 5 gives [2, 7).
         */
        fun toTextRange(element: PsiAdlModelType): TextRange {
            val id: PsiAdlId = element.getId()
            return TextRange.from(id.startOffsetInParent, id.textLength)
        }
    }
}
