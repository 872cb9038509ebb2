/* Stand-in for IntelliJ's RefactoringSupportProvider: which refactorings a language allows on an element; none by default. */
package com.intellij.lang.refactoring;

import com.intellij.psi.PsiElement;

public abstract class RefactoringSupportProvider {
    public boolean isMemberInplaceRenameAvailable(PsiElement element, PsiElement context) {
        return false;
    }

    public boolean isSafeDeleteAvailable(PsiElement element) {
        return false;
    }
}
