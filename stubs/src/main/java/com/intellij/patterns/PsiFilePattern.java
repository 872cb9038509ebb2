/* Stand-in for IntelliJ's PsiFilePattern: a pattern matching PSI files of a class. */
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/**
 * Matches PSI files of a class; parents come from getContext.
 */
public class PsiFilePattern<T extends PsiFile, Self extends PsiFilePattern<T, Self>> extends TreeElementPattern<PsiElement, T, Self> {
    protected PsiFilePattern(Class<T> aClass) {
        super(aClass);
    }

    @Override
    protected PsiElement getParent(PsiElement element) {
        return element.getContext();
    }

    public static class Capture<T extends PsiFile> extends PsiFilePattern<T, Capture<T>> {
        public Capture(Class<T> aClass) {
            super(aClass);
        }
    }
}
