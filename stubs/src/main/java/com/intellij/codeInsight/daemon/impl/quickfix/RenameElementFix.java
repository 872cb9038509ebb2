/*
 * Stand-in for IntelliJ's RenameElementFix: gives the element the new name (IntelliJ's rename
 * refactoring also updates references; here the declaration is renamed, in a write command).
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
 * The text reads the old name from the start element. The new name is set inside the fix's own
 * write command, which is why startInWriteAction returns false.
 */
public class RenameElementFix extends LocalQuickFixAndIntentionActionOnPsiElement {
    private final String myNewName;

    public RenameElementFix(@NotNull PsiNamedElement element, @NotNull String newName) {
        super(element);
        myNewName = newName;
    }

    @Override
    public @NotNull String getText() {
        PsiElement element = getStartElement();
        String oldName = element instanceof PsiNamedElement ? ((PsiNamedElement) element).getName() : null;
        return "Rename '" + oldName + "' to '" + myNewName + "'";
    }

    @Override
    public @NotNull String getFamilyName() {
        return "Rename element";
    }

    @Override
    public boolean isAvailable(@NotNull Project project, @NotNull PsiFile file,
                               @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
        return startElement instanceof PsiNamedElement && startElement.isWritable();
    }

    @Override
    public void invoke(@NotNull Project project, @NotNull PsiFile file, @Nullable Editor editor,
                       @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
        WriteCommandAction.runWriteCommandAction(project, () -> ((PsiNamedElement) startElement).setName(myNewName));
    }

    @Override
    public boolean startInWriteAction() {
        return false;
    }
}
