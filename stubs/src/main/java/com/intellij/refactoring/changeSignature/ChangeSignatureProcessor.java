/*
 * Stand-in for IntelliJ's ChangeSignatureProcessor: gives a method a new name, return type,
 * visibility and parameter list. IntelliJ's refactoring also rewrites overriders and call sites;
 * here the method's own declaration is changed, in a write command.
 */
package com.intellij.refactoring.changeSignature;

import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChangeSignatureProcessor {
    private final Project myProject;
    private final PsiMethod myMethod;
    private final String myVisibility;
    private final String myNewName;
    private final PsiType myNewType;
    private final ParameterInfoImpl[] myParameterInfo;

    /**
     * generateDelegate is never read: IntelliJ's processor, given true, keeps a method with the
     * old signature that delegates to the changed one, whereas here none is made.
     */
    public ChangeSignatureProcessor(@NotNull Project project, @NotNull PsiMethod method, boolean generateDelegate,
                                    @Nullable String newVisibility, @NotNull String newName, @Nullable PsiType newType,
                                    ParameterInfoImpl @NotNull [] parameterInfo) {
        myProject = project;
        myMethod = method;
        myVisibility = newVisibility;
        myNewName = newName;
        myNewType = newType;
        myParameterInfo = parameterInfo;
    }

    public void run() {
        WriteCommandAction.runWriteCommandAction(myProject, () -> {
            PsiElementFactory factory = JavaPsiFacade.getElementFactory(myProject);
            if (!myNewName.equals(myMethod.getName())) {
                myMethod.setName(myNewName);
            }
            PsiTypeElement returnTypeElement = myMethod.getReturnTypeElement();
            if (myNewType != null && returnTypeElement != null && !myNewType.equals(myMethod.getReturnType())) {
                returnTypeElement.replace(factory.createTypeElement(myNewType));
            }
            if (myVisibility != null) {
                PsiModifierList modifierList = myMethod.getModifierList();
                modifierList.setModifierProperty(myVisibility, true);
            }
            PsiParameter[] oldParameters = myMethod.getParameterList().getParameters();
            PsiParameterList newList = factory.createParameterList(new String[0], PsiType.EMPTY_ARRAY);
            for (ParameterInfoImpl info : myParameterInfo) {
                int oldIndex = info.getOldIndex();
                PsiParameter parameter;
                if (oldIndex >= 0 && oldIndex < oldParameters.length) {
                    // an old parameter keeps its annotations and modifiers
                    parameter = (PsiParameter) oldParameters[oldIndex].copy();
                    if (!info.getName().equals(parameter.getName())) parameter.setName(info.getName());
                    PsiTypeElement typeElement = parameter.getTypeElement();
                    if (typeElement != null && !info.getTypeWrapperType().equals(parameter.getType())) {
                        typeElement.replace(factory.createTypeElement(info.getTypeWrapperType()));
                    }
                } else {
                    parameter = factory.createParameter(info.getName(), info.getTypeWrapperType());
                }
                newList.add(parameter);
            }
            myMethod.getParameterList().replace(newList);
        });
    }
}
