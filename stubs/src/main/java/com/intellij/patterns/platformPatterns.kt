/*
 * Stand-ins for members of IntelliJ's PlatformPatterns and PsiElementPattern that the core's
 * reduced copies lack: psiFile(Class), psiElement(IElementType), withElementType(TokenSet),
 * beforeLeaf and afterSiblingSkipping, built on the core's `with(PatternCondition)`.
 */
package com.intellij.patterns

import com.intellij.psi.PsiComment
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.tree.IElementType
import com.intellij.psi.tree.TokenSet
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.ProcessingContext

/** A pattern matching files of the class. */
fun <T : PsiFile> psiFile(fileClass: Class<T>): PsiFilePattern.Capture<T> = PsiFilePattern.Capture(fileClass)

/** A pattern matching elements whose node has the type. */
fun psiElement(type: IElementType): PsiElementPattern.Capture<PsiElement> =
    PlatformPatterns.psiElement().withElementType(type)

/** Matches elements whose node type is in the set. */
fun <T : PsiElement, Self : PsiElementPattern<T, Self>> PsiElementPattern<T, Self>.withElementType(types: TokenSet): Self =
    this.with(object : PatternCondition<T>("withElementType") {
        override fun accepts(t: T, context: ProcessingContext?): Boolean = types.contains(t.node?.elementType)
    })

/** Matches elements whose next leaf, skipping whitespace, comments and empty leaves, matches the pattern. */
fun <T : PsiElement, Self : PsiElementPattern<T, Self>> PsiElementPattern<T, Self>.beforeLeaf(
    pattern: ElementPattern<out PsiElement>
): Self = this.with(object : PatternCondition<T>("beforeLeaf") {
    override fun accepts(t: T, context: ProcessingContext?): Boolean {
        var next = PsiTreeUtil.nextLeaf(t)
        while (next != null && (next is PsiWhiteSpace || next is PsiComment || next.textLength == 0)) {
            next = PsiTreeUtil.nextLeaf(next)
        }
        return next != null && pattern.accepts(next, context)
    }
})

/** Matches elements whose previous sibling, skipping those that match `skip`, matches the pattern. */
fun <T : PsiElement, Self : PsiElementPattern<T, Self>> PsiElementPattern<T, Self>.afterSiblingSkipping(
    skip: ElementPattern<*>, pattern: ElementPattern<out PsiElement>
): Self = this.with(object : PatternCondition<T>("afterSiblingSkipping") {
    override fun accepts(t: T, context: ProcessingContext?): Boolean {
        var prev = t.prevSibling
        while (prev != null && skip.accepts(prev, context)) {
            prev = prev.prevSibling
        }
        return prev != null && pattern.accepts(prev, context)
    }
})
