/* Stand-in for IntelliJ's HighPriorityAction: a fix/intention listed ahead of normal ones. */
package com.intellij.codeInsight.intention;

import org.jetbrains.annotations.NotNull;

public interface HighPriorityAction extends PriorityAction {
    @Override
    default @NotNull Priority getPriority() {
        return Priority.HIGH;
    }
}
