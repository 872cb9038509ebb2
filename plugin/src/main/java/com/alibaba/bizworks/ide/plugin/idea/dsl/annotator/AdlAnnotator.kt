/*
 * Colors names in ADL source during annotation. For models, fields, functions, parameters,
 * annotations and annotation attributes, only the element's identifier child gets a color key, and
 * elements without one are skipped. A model type reference is colored as a whole and then checked
 * for a resolvable target. The `else if` chain stops at the first matching type, so each element
 * passes through at most one branch.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.annotator

import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlAnnotation
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlAnnotationAttr
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlField
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlFunction
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModelType
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlParameter
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.lang.annotation.AnnotationHolder
import com.intellij.lang.annotation.Annotator
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference

class AdlAnnotator : Annotator {

    /**
     * Runs once for each PSI element. Silent annotations carry no message and only change text
     * attributes, so these branches never report problems. Only the model-type branch can add an
     * error.
     */
    override fun annotate(element: PsiElement, holder: AnnotationHolder) {
        if (element is PsiAdlModel) {
            // `id` is null when the element has no name child, for example while a declaration is
            // still being typed; `also` then does nothing and no range is colored.
            element.id?.also {
                holder.newSilentAnnotation(HighlightSeverity.INFORMATION)
                    .range(it.textRange)
                    .textAttributes(AdlHighlightingColors.MODEL_NAME)
                    .create()
            }
        } else if (element is PsiAdlField) {
            element.id?.also {
                holder.newSilentAnnotation(HighlightSeverity.INFORMATION)
                    .range(it.textRange)
                    .textAttributes(AdlHighlightingColors.FIELD_NAME)
                    .create()
            }
        } else if (element is PsiAdlFunction) {
            element.id?.also {
                holder.newSilentAnnotation(HighlightSeverity.INFORMATION)
                    .range(it.textRange)
                    .textAttributes(AdlHighlightingColors.FUNCTION_NAME)
                    .create()
            }
        } else if (element is PsiAdlParameter) {
            element.id?.also {
                holder.newSilentAnnotation(HighlightSeverity.INFORMATION)
                    .range(it.textRange)
                    .textAttributes(AdlHighlightingColors.FUNCTION_PARAM_NAME)
                    .create()
            }
        } else if (element is PsiAdlAnnotation) {
            element.id?.also {
                holder.newSilentAnnotation(HighlightSeverity.INFORMATION)
                    .range(it.textRange)
                    .textAttributes(AdlHighlightingColors.ANNOTATION)
                    .create()
            }
        } else if (element is PsiAdlAnnotationAttr) {
            element.id?.also {
                holder.newSilentAnnotation(HighlightSeverity.INFORMATION)
                    .range(it.textRange)
                    .textAttributes(AdlHighlightingColors.ANNOTATION_ATTRIBUTE)
                    .create()
            }
        } else if (element is PsiAdlModelType) {
            // Unlike the branches above, this colors the element's full text range, because a type
            // reference has no separate identifier child here.
            holder.newSilentAnnotation(HighlightSeverity.INFORMATION)
                .range(element.textRange)
                .textAttributes(AdlHighlightingColors.TYPE_REF)
                .create()

            // Runs after the coloring, so an unresolved type still gets the type-reference color
            // underneath the error.
            resolveIdentifierRefs(element, holder)
        }
    }

    /**
     * The type check repeats the caller's, so any element that is not a `PsiAdlModelType` is
     * ignored.
     */
    private fun resolveIdentifierRefs(element: PsiElement, holder: AnnotationHolder) {
        if (element is PsiAdlModelType) {
            val reference: PsiReference = element.reference
            // A null `resolve()` means no declaration was found for the reference text. For a
            // reference written as `Foo` with no matching model, the bundle message receives
            // `"Foo"` as its argument.
            if (reference.resolve() == null) {
                val message = MsgBundle.message("dsl.inspection.cannot.resolve.symbol", reference.canonicalText)
                // Unlike the silent annotations, this is an ERROR with a message. It is
                // highlighted like an unknown symbol over the whole element's range.
                val annotationBuilder = holder.newAnnotation(HighlightSeverity.ERROR, message)
                    .highlightType(ProblemHighlightType.LIKE_UNKNOWN_SYMBOL)
                    .range(element)
                annotationBuilder.create()
            }
        }
    }
}
