/* Stand-in for IntelliJ's VariableTypeFix: changes the declared type of a variable (field, parameter, local). */
package com.intellij.codeInsight.daemon.impl.quickfix;

import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The fix is offered only for a variable that has a type element and only while the new type is
 * valid. Inside the write command, the type element is read again and nothing happens if there is
 * none. Otherwise it is replaced by a fresh element built for the new type, and the fix then tries
 * to shorten qualified names.
 */
public class VariableTypeFix extends LocalQuickFixAndIntentionActionOnPsiElement {
    private final PsiType myReturnType;

    public VariableTypeFix(@NotNull PsiVariable variable, @NotNull PsiType toReturn) {
        super(variable);
        myReturnType = toReturn;
    }

    public @NotNull PsiType getReturnType() {
        return myReturnType;
    }

    @Override
    public @NotNull String getText() {
        PsiElement element = getStartElement();
        String name = element instanceof PsiVariable ? ((PsiVariable) element).getName() : "";
        return "Change variable '" + name + "' type to '" + myReturnType.getPresentableText() + "'";
    }

    @Override
    public @NotNull String getFamilyName() {
        return "Change variable type";
    }

    @Override
    public boolean isAvailable(@NotNull Project project, @NotNull PsiFile file,
                               @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
        return startElement instanceof PsiVariable && ((PsiVariable) startElement).getTypeElement() != null
            && myReturnType.isValid();
    }

    @Override
    public void invoke(@NotNull Project project, @NotNull PsiFile file, @Nullable Editor editor,
                       @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
        PsiVariable variable = (PsiVariable) startElement;
        WriteCommandAction.runWriteCommandAction(project, () -> {
            PsiTypeElement typeElement = variable.getTypeElement();
            if (typeElement == null) return;
            PsiTypeElement newTypeElement = JavaPsiFacade.getElementFactory(project).createTypeElement(myReturnType);
            PsiElement replaced = typeElement.replace(newTypeElement);
            try {
                JavaCodeStyleManager.getInstance(project).shortenClassReferences(replaced);
            } catch (RuntimeException ignored) {
                // no code style service in this host: the type keeps its qualified names
            }
        });
    }

    @Override
    public boolean startInWriteAction() {
        return false;
    }
}
