/* Stand-in for IntelliJ's ProblemDescriptor: one problem found by a local inspection, on a PSI range. */
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface ProblemDescriptor extends CommonProblemDescriptor {
    ProblemDescriptor[] EMPTY_ARRAY = new ProblemDescriptor[0];

    PsiElement getPsiElement();

    PsiElement getStartElement();

    PsiElement getEndElement();

    /** Zero-based line of the start element, or -1 when the element is gone. */
    int getLineNumber();

    @Nullable ProblemHighlightType getHighlightType();

    boolean isAfterEndOfLine();

    @Override
    LocalQuickFix @Nullable [] getFixes();
}
