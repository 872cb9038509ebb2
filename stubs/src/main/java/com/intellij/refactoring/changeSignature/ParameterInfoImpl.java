/* Stand-in for IntelliJ's ParameterInfoImpl: one parameter of a new method signature (old index, name, type). */
package com.intellij.refactoring.changeSignature;

import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;

public class ParameterInfoImpl {
    /** Old index of a parameter that is new in the signature. */
    public static final int NEW_PARAMETER = -1;

    private final int oldParameterIndex;
    private final String name;
    private final PsiType type;

    public ParameterInfoImpl(int oldParameterIndex, @NotNull String name, @NotNull PsiType type) {
        this.oldParameterIndex = oldParameterIndex;
        this.name = name;
        this.type = type;
    }

    /** The method's parameters as they are, each keeping its index. */
    public static ParameterInfoImpl @NotNull [] fromMethod(@NotNull PsiMethod method) {
        PsiParameter[] parameters = method.getParameterList().getParameters();
        ParameterInfoImpl[] infos = new ParameterInfoImpl[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            infos[i] = new ParameterInfoImpl(i, parameters[i].getName(), parameters[i].getType());
        }
        return infos;
    }

    public int getOldIndex() {
        return oldParameterIndex;
    }

    public @NotNull String getName() {
        return name;
    }

    public @NotNull PsiType getTypeWrapperType() {
        return type;
    }
}
