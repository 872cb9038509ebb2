/* Stand-in for IntelliJ's PriorityAction: orders a fix/intention in the list shown to the user. */
package com.intellij.codeInsight.intention;

import org.jetbrains.annotations.NotNull;

public interface PriorityAction {
    enum Priority {
        TOP, HIGH, NORMAL, LOW, BOTTOM
    }

    @NotNull Priority getPriority();
}
