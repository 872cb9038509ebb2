/*
 * Turns a resolved doc-link target into display text. render dispatches on the target's runtime
 * kind, and each protected hook prefers a bracketed doc description and falls back to a name;
 * subclasses override the hooks to change the output.
 */
package com.alibaba.bizworks.ide.plugin.utils.psi

import com.alibaba.bizworks.ide.common.utils.isNotNullOrBlank
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiField
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiNamedElement
import com.intellij.psi.PsiQualifiedNamedElement
import com.intellij.psi.PsiType
import com.intellij.psi.util.PropertyUtil

open class DefaultLinkRender : LinkRender {
    override fun render(linkText: String, linkedElement: Any?): String? {
        // PsiClass, PsiMethod and PsiField are all PsiElements, so they must be matched before the
        // generic PsiElement branch.
        return when (linkedElement) {
            null -> renderUnresolved(linkText)
            is PsiClass -> renderClass(linkText, linkedElement)
            is PsiMethod -> renderMethod(linkText, linkedElement)
            is PsiField -> renderField(linkText, linkedElement)
            is PsiType -> renderType(linkText, linkedElement)
            is PsiElement -> renderElement(linkText, linkedElement)
            else -> renderUnresolved(linkText)
        }
    }

    protected open fun renderUnresolved(linkText: String): String? {
        return linkText
    }

    protected open fun renderType(linkText: String, linkedElement: PsiType): String? {
        // A type that resolves to no class yields null, and DocRender then drops the tag with
        // nothing in its place.
        val pc = JvmClassUtils.resolvePsiClass(linkedElement)
        return pc?.let { renderClass(linkText, it) }
    }

    protected open fun renderClass(linkText: String, linkedElement: PsiClass): String? {
        val desc = DocUtils.getDocCommentDesc(linkedElement)
        return if (desc.isNullOrBlank()) {
            // For example, a class Foo with no doc description renders as [Foo].
            return "[${linkedElement.name}]"
        } else {
            "[$desc]"
        }
    }

    protected open fun renderMethod(linkText: String, linkedElement: PsiMethod): String? {
        // first non-blank line of the doc comment
        val desc = DocUtils.getDocCommentDesc(linkedElement)?.lines()?.firstOrNull { it.isNotBlank() }
        if (desc.isNotNullOrBlank()) {
            return "[$desc]"
        }

        // For an undocumented simple getter such as getName, the backing field's rendering is used
        // instead.
        if (PropertyUtil.isSimpleGetter(linkedElement)) {
            val field = PropertyUtil.getFieldOfGetter(linkedElement)
            if (field != null) {
                return renderField(linkText, field)
            }
        }
        // Used when neither the method doc nor a getter's field supplies text.
        return "[${linkedElement.fullName()}]"
    }

    protected open fun renderField(linkText: String, linkedElement: PsiField): String? {
        val desc = DocUtils.getDocDescOfField(linkedElement)
        return if (desc.isNullOrBlank()) {
            return "[${linkedElement.fullName()}]"
        } else {
            "[$desc]"
        }
    }

    protected open fun renderElement(linkText: String, linkedElement: PsiElement): String? {
        // Unlike the other hooks this one adds no brackets: it tries the qualified name, then the
        // simple name, then the raw link text.
        if (linkedElement is PsiQualifiedNamedElement) {
            return linkedElement.qualifiedName
        }
        if (linkedElement is PsiNamedElement) {
            return linkedElement.name
        }
        return linkText
    }

    companion object {
        /**
         * Default renderer for DocRender.render; the class holds no state, so one shared instance
         * is enough.
         */
        val INSTANCE = DefaultLinkRender()
    }
}
