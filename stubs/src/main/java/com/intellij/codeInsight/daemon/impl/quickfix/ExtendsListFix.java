/*
 * Stand-in for IntelliJ's ExtendsListFix: adds a class/interface to, or removes it from, a class's
 * extends (or implements) list.
 */
package com.intellij.codeInsight.daemon.impl.quickfix;

import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiReferenceList;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

/**
 * The fix uses the implements list only when it adds or removes an interface on a class that is
 * not an interface, and does nothing if that list is null. When adding to a class's extends list,
 * every existing entry is deleted first. When removing, an entry matches if it resolves to the
 * target class or to a class of the same qualified name; an entry that does not resolve matches by
 * simple name alone.
 */
public class ExtendsListFix extends LocalQuickFixAndIntentionActionOnPsiElement {
    private final PsiClass myClassToExtendFrom;
    private final boolean myToAdd;

    public ExtendsListFix(@NotNull PsiClass aClass, @NotNull PsiClass classToExtendFrom, boolean toAdd) {
        super(aClass);
        myClassToExtendFrom = classToExtendFrom;
        myToAdd = toAdd;
    }

    @Override
    public @NotNull String getText() {
        PsiElement element = getStartElement();
        String className = element instanceof PsiClass ? ((PsiClass) element).getName() : "";
        String verb = myToAdd ? "Make '" + className + "' extend '" : "Make '" + className + "' not extend '";
        return verb + myClassToExtendFrom.getQualifiedName() + "'";
    }

    @Override
    public @NotNull String getFamilyName() {
        return "Extend class from";
    }

    @Override
    public boolean isAvailable(@NotNull Project project, @NotNull PsiFile file,
                               @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
        return startElement instanceof PsiClass && myClassToExtendFrom.isValid() && startElement.isWritable();
    }

    @Override
    public void invoke(@NotNull Project project, @NotNull PsiFile file, @Nullable Editor editor,
                       @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
        PsiClass aClass = (PsiClass) startElement;
        boolean implement = myClassToExtendFrom.isInterface() && !aClass.isInterface();
        PsiReferenceList list = implement ? aClass.getImplementsList() : aClass.getExtendsList();
        if (list == null) return;
        WriteCommandAction.runWriteCommandAction(project, () -> {
            if (myToAdd) {
                // a class extends one class only: the new super class takes the old one's place
                if (!implement && !aClass.isInterface()) {
                    for (PsiJavaCodeReferenceElement ref : list.getReferenceElements()) ref.delete();
                }
                PsiJavaCodeReferenceElement ref = JavaPsiFacade.getElementFactory(project).createClassReferenceElement(myClassToExtendFrom);
                PsiElement added = list.add(ref);
                try {
                    JavaCodeStyleManager.getInstance(project).shortenClassReferences(added);
                } catch (RuntimeException ignored) {
                    // no code style service in this host: the reference keeps its qualified name
                }
            } else {
                String fqn = myClassToExtendFrom.getQualifiedName();
                for (PsiJavaCodeReferenceElement ref : list.getReferenceElements()) {
                    PsiElement resolved = ref.resolve();
                    boolean same = resolved != null
                        ? resolved.equals(myClassToExtendFrom) || (resolved instanceof PsiClass && Objects.equals(((PsiClass) resolved).getQualifiedName(), fqn))
                        : Objects.equals(ref.getReferenceName(), myClassToExtendFrom.getName());
                    if (same) ref.delete();
                }
            }
        });
    }

    @Override
    public boolean startInWriteAction() {
        return false;
    }
}
