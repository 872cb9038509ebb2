/*
 * Stand-in for IntelliJ's MethodParameterFix: gives the method's parameter at an index a new type
 * (adding a parameter when the index is the parameter count); when asked, the deepest overridden
 * method is changed instead.
 */
package com.intellij.codeInsight.daemon.impl.quickfix;

import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MethodParameterFix extends LocalQuickFixAndIntentionActionOnPsiElement {
    private final PsiType myParameterType;
    private final int myIndex;
    private final boolean myFixWholeHierarchy;

    public MethodParameterFix(@NotNull PsiMethod method, @NotNull PsiType type, int index, boolean fixWholeHierarchy) {
        super(method);
        myParameterType = type;
        myIndex = index;
        myFixWholeHierarchy = fixWholeHierarchy;
    }

    @Override
    public @NotNull String getText() {
        PsiElement element = getStartElement();
        String name = element instanceof PsiMethod ? ((PsiMethod) element).getName() : "";
        return "Make '" + name + "' take parameter of type '" + myParameterType.getPresentableText() + "' here";
    }

    @Override
    public @NotNull String getFamilyName() {
        return "Fix parameter type";
    }

    @Override
    public boolean isAvailable(@NotNull Project project, @NotNull PsiFile file,
                               @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
        return startElement instanceof PsiMethod && myParameterType.isValid() && myIndex >= 0
            && myIndex <= ((PsiMethod) startElement).getParameterList().getParametersCount();
    }

    @Override
    public void invoke(@NotNull Project project, @NotNull PsiFile file, @Nullable Editor editor,
                       @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
        PsiMethod method = (PsiMethod) startElement;
        // With the whole hierarchy asked for, only the deepest overridden method is edited and the
        // invoked method keeps its old parameter; IntelliJ's fix runs a signature change that
        // updates overriding methods and callers too.
        if (myFixWholeHierarchy) {
            PsiMethod superMethod = method.findDeepestSuperMethod();
            if (superMethod != null && superMethod.isWritable()) method = superMethod;
        }
        PsiMethod target = method;
        WriteCommandAction.runWriteCommandAction(project, () -> {
            PsiElementFactory factory = JavaPsiFacade.getElementFactory(project);
            PsiParameter[] parameters = target.getParameterList().getParameters();
            PsiElement changed;
            if (myIndex < parameters.length) {
                PsiTypeElement typeElement = parameters[myIndex].getTypeElement();
                if (typeElement == null) return;
                changed = typeElement.replace(factory.createTypeElement(myParameterType));
            } else {
                // A new parameter is named p plus its index, p2 at index 2, and existing calls get
                // no matching argument.
                String name = "p" + myIndex;
                changed = target.getParameterList().add(factory.createParameter(name, myParameterType));
            }
            try {
                JavaCodeStyleManager.getInstance(project).shortenClassReferences(changed);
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
