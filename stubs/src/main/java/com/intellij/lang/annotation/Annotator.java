/* Stand-in for IntelliJ's Annotator: called for each PSI element of a file; adds highlighting and errors to the holder. */
package com.intellij.lang.annotation;

import com.intellij.psi.PsiElement;

public interface Annotator {
    void annotate(PsiElement element, AnnotationHolder holder);
}
