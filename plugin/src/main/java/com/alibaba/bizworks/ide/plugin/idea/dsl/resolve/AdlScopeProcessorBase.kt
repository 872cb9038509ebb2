/*
 * Collects the named declarations visited during a scope walk, in resolve or completion mode.
 * execute runs fixed checks, then the crossOff and filter hooks, and stores survivors in an
 * ordered set. getResult and getVariants read that set after the walk.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.resolve

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlMember
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlNamedElement
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.util.parentOfType
import com.intellij.util.containers.ContainerUtil

abstract class AdlScopeProcessorBase(
    protected val requestedNameElement: PsiElement,
    protected val origin: PsiElement,
    isCompletion: Boolean
) : AdlScopeProcessor(isCompletion) {
    /**
     * The origin also serves as the name to match, in resolve mode.
     */
    constructor(origin: PsiElement) : this(origin, origin, false)
    private val myResult: MutableSet<PsiAdlNamedElement> = LinkedHashSet()
    /**
     * Nearest enclosing model and member, counting origin itself, and null when there is none.
     */
    var originModel: PsiAdlModel? = origin.parentOfType(withSelf = true)
    var originMember: PsiAdlMember? = origin.parentOfType(withSelf = true)

    override fun execute(e: PsiElement, state: ResolveState): Boolean {
        if (e !is PsiAdlNamedElement) return true

        val name = e.name ?: return true
        // In completion any non-blank name passes. In resolve mode the name must equal the
        // requested element's text: for an id reading Order, only declarations named Order are
        // accepted.
        if (name.isBlank() || !isCompletion && !requestedNameElement.textMatches(name)) return true
        if (e == origin) return true
        if (crossOff(e)) return true
        if (!filter(e)) return true


        // false stops the walk once a new match is found, unless completing
        val result = add(e) || isCompletion
        return result
    }

    /**
     * Returns true when the element was already stored, so a repeat keeps the walk going.
     */
    protected fun add(psiElement: PsiAdlNamedElement) = myResult.add(psiElement).not()

    protected open fun crossOff(e: PsiElement): Boolean = false
    protected open fun filter(e: PsiElement): Boolean = true

    fun getResult(): PsiAdlNamedElement? =
        ContainerUtil.getFirstItem(myResult)

    fun getVariants(): List<PsiAdlNamedElement> = myResult.toList()
}
