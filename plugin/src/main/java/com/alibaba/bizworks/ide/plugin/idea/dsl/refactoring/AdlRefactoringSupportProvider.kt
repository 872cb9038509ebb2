/*
 * Enables the IDE's in-place member rename and safe-delete refactorings for PsiAdlNamedElement
 * instances, and for no other element.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.refactoring

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlNamedElement
import com.intellij.lang.refactoring.RefactoringSupportProvider
import com.intellij.psi.PsiElement

class AdlRefactoringSupportProvider : RefactoringSupportProvider() {
    /**
     * The context argument is ignored, so only the element's type decides.
     */
    override fun isMemberInplaceRenameAvailable(element: PsiElement, context: PsiElement?): Boolean {
        return element is PsiAdlNamedElement
    }

    override fun isSafeDeleteAvailable(element: PsiElement): Boolean {
        return element is PsiAdlNamedElement
    }
}
