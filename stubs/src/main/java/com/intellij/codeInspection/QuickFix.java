/* Stand-in for IntelliJ's QuickFix: a named fix applied to a problem descriptor. */
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface QuickFix<D extends CommonProblemDescriptor> {
    /** The text shown in the list of fixes; the family name unless a fix has its own. */
    default @NotNull String getName() {
        return getFamilyName();
    }

    @NotNull String getFamilyName();

    void applyFix(@NotNull Project project, @NotNull D descriptor);
}
