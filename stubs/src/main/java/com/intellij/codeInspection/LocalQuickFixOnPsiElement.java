/*
 * Stand-in for IntelliJ's LocalQuickFixOnPsiElement: a quick fix bound to a PSI range given at
 * creation; applying it calls invoke(project, file, start, end) while the elements are still valid
 * and the fix is available.
 */
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LocalQuickFixOnPsiElement implements LocalQuickFix {
    /**
     * Holds the elements themselves rather than smart pointers as IntelliJ does, so an element
     * replaced after a reparse reads as gone (null) instead of being found again.
     */
    private final PsiElement myStartElement;
    private final PsiElement myEndElement;

    protected LocalQuickFixOnPsiElement(@NotNull PsiElement element) {
        this(element, element);
    }

    protected LocalQuickFixOnPsiElement(@NotNull PsiElement startElement, @NotNull PsiElement endElement) {
        myStartElement = startElement;
        myEndElement = endElement;
    }

    public @Nullable PsiElement getStartElement() {
        return myStartElement != null && myStartElement.isValid() ? myStartElement : null;
    }

    public @Nullable PsiElement getEndElement() {
        return myEndElement != null && myEndElement.isValid() ? myEndElement : null;
    }

    public abstract @NotNull String getText();

    @Override
    public @NotNull String getName() {
        return getText();
    }

    public boolean isAvailable(@NotNull Project project, @NotNull PsiFile file,
                               @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
        return true;
    }

    public abstract void invoke(@NotNull Project project, @NotNull PsiFile file,
                                @NotNull PsiElement startElement, @NotNull PsiElement endElement);

    @Override
    public final void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        applyFix();
    }

    public void applyFix() {
        PsiElement startElement = getStartElement();
        PsiElement endElement = getEndElement();
        if (startElement == null || endElement == null) return;
        PsiFile file = startElement.getContainingFile();
        Project project = startElement.getProject();
        if (file != null && isAvailable(project, file, startElement, endElement)) {
            invoke(project, file, startElement, endElement);
        }
    }
}
