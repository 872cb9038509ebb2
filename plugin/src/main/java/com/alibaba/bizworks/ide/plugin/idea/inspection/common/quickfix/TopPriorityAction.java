/*
 * Mixin that makes every implementing intention or quick fix report top priority, so it is listed
 * ahead of lower-priority actions.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix;

import com.intellij.codeInsight.intention.PriorityAction;

import org.jetbrains.annotations.NotNull;

public interface TopPriorityAction extends PriorityAction {
    @Override
    default @NotNull Priority getPriority() {
        return Priority.TOP;
    }

}
