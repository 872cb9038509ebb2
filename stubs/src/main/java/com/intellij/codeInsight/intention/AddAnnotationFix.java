/*
 * Stand-in for IntelliJ's AddAnnotationFix: puts the annotation "@<fqn>" with the given attribute
 * values first on the owner's modifier list, after removing the annotations named to be removed.
 */
package com.intellij.codeInsight.intention;

import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiNameValuePair;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AddAnnotationFix extends LocalQuickFixAndIntentionActionOnPsiElement {
    private final String myAnnotation;
    private final PsiNameValuePair[] myPairs;
    private final String[] myAnnotationsToRemove;

    public AddAnnotationFix(@NotNull String fqn, @NotNull PsiModifierListOwner modifierListOwner,
                            String @NotNull ... annotationsToRemove) {
        this(fqn, modifierListOwner, PsiNameValuePair.EMPTY_ARRAY, annotationsToRemove);
    }

    public AddAnnotationFix(@NotNull String fqn, @NotNull PsiModifierListOwner modifierListOwner,
                            PsiNameValuePair @NotNull [] values, String @NotNull ... annotationsToRemove) {
        super(modifierListOwner);
        myAnnotation = fqn;
        myPairs = values;
        myAnnotationsToRemove = annotationsToRemove;
    }

    @Override
    public @NotNull String getText() {
        return "Annotate with '@" + myAnnotation + "'";
    }

    @Override
    public @NotNull String getFamilyName() {
        return "Add annotation";
    }

    @Override
    public boolean isAvailable(@NotNull Project project, @NotNull PsiFile file,
                               @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
        // Only checks that the owner has a modifier list and is writable, so a duplicate
        // annotation can be offered; IntelliJ's fix is unavailable when the owner already carries
        // the annotation.
        return startElement instanceof PsiModifierListOwner && ((PsiModifierListOwner) startElement).getModifierList() != null
            && startElement.isWritable();
    }

    @Override
    public void invoke(@NotNull Project project, @NotNull PsiFile file, @Nullable Editor editor,
                       @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
        PsiModifierList modifierList = ((PsiModifierListOwner) startElement).getModifierList();
        if (modifierList == null) return;
        WriteCommandAction.runWriteCommandAction(project, () -> {
            for (String fqn : myAnnotationsToRemove) {
                PsiAnnotation old = modifierList.findAnnotation(fqn);
                if (old != null) old.delete();
            }
            PsiAnnotation annotation = JavaPsiFacade.getElementFactory(project)
                .createAnnotationFromText("@" + myAnnotation, startElement);
            for (PsiNameValuePair pair : myPairs) {
                if (pair.getValue() != null) annotation.setDeclaredAttributeValue(pair.getName(), pair.getValue());
            }
            PsiElement first = modifierList.getFirstChild();
            PsiElement added = first != null ? modifierList.addBefore(annotation, first) : modifierList.add(annotation);
            try {
                JavaCodeStyleManager.getInstance(project).shortenClassReferences(added);
            } catch (RuntimeException ignored) {
                // no code style service in this host: the annotation keeps its qualified name
            }
        });
    }

    @Override
    public boolean startInWriteAction() {
        return false;
    }
}
