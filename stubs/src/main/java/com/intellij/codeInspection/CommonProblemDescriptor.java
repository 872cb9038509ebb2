/* Stand-in for IntelliJ's CommonProblemDescriptor: a problem's message and its quick fixes. */
package com.intellij.codeInspection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CommonProblemDescriptor {
    @NotNull String getDescriptionTemplate();

    QuickFix @Nullable [] getFixes();
}
