/*
 * Stand-in for IntelliJ's SafeDeleteFix: deletes the element (IntelliJ first searches for usages
 * and asks; here the element is removed at once, in a write command).
 */
package com.intellij.codeInsight.daemon.impl.quickfix;

import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The text shows the quoted name only when the element is named. The element is deleted in its own
 * write command, hence startInWriteAction returns false.
 */
public class SafeDeleteFix extends LocalQuickFixAndIntentionActionOnPsiElement {
    public SafeDeleteFix(@NotNull PsiElement element) {
        super(element);
    }

    @Override
    public @NotNull String getText() {
        PsiElement element = getStartElement();
        String name = element instanceof PsiNamedElement ? ((PsiNamedElement) element).getName() : null;
        return "Safe delete" + (name == null ? "" : " '" + name + "'");
    }

    @Override
    public @NotNull String getFamilyName() {
        return "Safe delete";
    }

    @Override
    public void invoke(@NotNull Project project, @NotNull PsiFile file, @Nullable Editor editor,
                       @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
        WriteCommandAction.runWriteCommandAction(project, startElement::delete);
    }

    @Override
    public boolean startInWriteAction() {
        return false;
    }
}
