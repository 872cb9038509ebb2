/* Stand-in for IntelliJ's InspectionProfile: a named set of inspection tools, looked up by short name. */
package com.intellij.codeInspection;

import com.intellij.codeInspection.ex.InspectionToolWrapper;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface InspectionProfile {
    @NotNull String getName();

    @Nullable InspectionToolWrapper<?, ?> getInspectionTool(@NotNull String shortName, @Nullable PsiElement element);

    @Nullable InspectionToolWrapper<?, ?> getInspectionTool(@NotNull String shortName, @NotNull Project project);
}
