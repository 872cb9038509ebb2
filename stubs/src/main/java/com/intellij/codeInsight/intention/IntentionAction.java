/* Stand-in for IntelliJ's IntentionAction: an action offered on a file/editor position (Alt+Enter). */
package com.intellij.codeInsight.intention;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IntentionAction {
    IntentionAction[] EMPTY_ARRAY = new IntentionAction[0];

    @NotNull String getText();

    @NotNull String getFamilyName();

    boolean isAvailable(@NotNull Project project, @Nullable Editor editor, @NotNull PsiFile file);

    void invoke(@NotNull Project project, @Nullable Editor editor, @NotNull PsiFile file) throws IncorrectOperationException;

    boolean startInWriteAction();
}
