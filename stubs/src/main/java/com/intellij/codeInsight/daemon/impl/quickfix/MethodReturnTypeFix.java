/*
 * Stand-in for IntelliJ's MethodReturnTypeFix: changes a method's return type (and, when asked,
 * that of the deepest method it overrides).
 */
package com.intellij.codeInsight.daemon.impl.quickfix;

import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashSet;
import java.util.Set;

public class MethodReturnTypeFix extends LocalQuickFixAndIntentionActionOnPsiElement {
    private final PsiType myReturnType;
    private final boolean myFixWholeHierarchy;

    public MethodReturnTypeFix(@NotNull PsiMethod method, @NotNull PsiType returnType, boolean fixWholeHierarchy) {
        super(method);
        myReturnType = returnType;
        myFixWholeHierarchy = fixWholeHierarchy;
    }

    @Override
    public @NotNull String getText() {
        PsiElement element = getStartElement();
        String name = element instanceof PsiMethod ? ((PsiMethod) element).getName() : "";
        return "Make '" + name + "()' return '" + myReturnType.getPresentableText() + "'";
    }

    @Override
    public @NotNull String getFamilyName() {
        return "Fix return type";
    }

    @Override
    public boolean isAvailable(@NotNull Project project, @NotNull PsiFile file,
                               @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
        return startElement instanceof PsiMethod && ((PsiMethod) startElement).getReturnTypeElement() != null
            && myReturnType.isValid();
    }

    @Override
    public void invoke(@NotNull Project project, @NotNull PsiFile file, @Nullable Editor editor,
                       @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
        PsiMethod method = (PsiMethod) startElement;
        Set<PsiMethod> methods = new LinkedHashSet<>();
        methods.add(method);
        // At most two methods change here, this one and its deepest super method; methods in
        // between and other overriders keep their return type, whereas IntelliJ's fix runs a
        // signature change across the hierarchy.
        if (myFixWholeHierarchy) {
            PsiMethod superMethod = method.findDeepestSuperMethod();
            if (superMethod != null && superMethod.isWritable()) methods.add(superMethod);
        }
        WriteCommandAction.runWriteCommandAction(project, () -> {
            for (PsiMethod m : methods) {
                PsiTypeElement typeElement = m.getReturnTypeElement();
                if (typeElement == null) continue;
                PsiElement replaced = typeElement.replace(JavaPsiFacade.getElementFactory(project).createTypeElement(myReturnType));
                try {
                    JavaCodeStyleManager.getInstance(project).shortenClassReferences(replaced);
                } catch (RuntimeException ignored) {
                    // no code style service in this host: the type keeps its qualified names
                }
            }
        });
    }

    @Override
    public boolean startInWriteAction() {
        return false;
    }
}
