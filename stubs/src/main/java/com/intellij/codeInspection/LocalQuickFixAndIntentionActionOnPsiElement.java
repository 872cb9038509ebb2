/*
 * Stand-in for IntelliJ's LocalQuickFixAndIntentionActionOnPsiElement: a fix on a PSI range that is
 * both a quick fix (applied to a problem) and an intention (invoked on a file/editor).
 */
package com.intellij.codeInspection;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LocalQuickFixAndIntentionActionOnPsiElement extends LocalQuickFixOnPsiElement implements IntentionAction {
    protected LocalQuickFixAndIntentionActionOnPsiElement(@Nullable PsiElement element) {
        this(element, element);
    }

    protected LocalQuickFixAndIntentionActionOnPsiElement(@Nullable PsiElement startElement, @Nullable PsiElement endElement) {
        super(startElement, endElement);
    }

    @Override
    public final void invoke(@NotNull Project project, @Nullable Editor editor, @NotNull PsiFile file) {
        PsiElement startElement = getStartElement();
        PsiElement endElement = getEndElement();
        if (startElement == null || endElement == null) return;
        invoke(project, file, editor, startElement, endElement);
    }

    @Override
    public final boolean isAvailable(@NotNull Project project, @Nullable Editor editor, @NotNull PsiFile file) {
        PsiElement startElement = getStartElement();
        PsiElement endElement = getEndElement();
        return startElement != null && endElement != null
            && isAvailable(project, file, startElement, endElement);
    }

    @Override
    public void invoke(@NotNull Project project, @NotNull PsiFile file,
                       @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
        invoke(project, file, null, startElement, endElement);
    }

    public abstract void invoke(@NotNull Project project, @NotNull PsiFile file, @Nullable Editor editor,
                                @NotNull PsiElement startElement, @NotNull PsiElement endElement);

    @Override
    public boolean startInWriteAction() {
        return true;
    }
}
