/*
 * Wraps the platform rename fix so that its label shows both the current name and the new name. It
 * logs a rename usage action before the rename runs and reports top priority.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix;

import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId;
import com.alibaba.bizworks.ide.plugin.domain.stats.StatsServiceKt;
import com.intellij.codeInsight.daemon.impl.quickfix.RenameElementFix;
import com.intellij.psi.PsiNamedElement;

import org.jetbrains.annotations.NotNull;

public class BizWorksRenameFix extends RenameElementFix implements TopPriorityAction {
    private final String oldName;
    private final String elementNewName;

    public BizWorksRenameFix(@NotNull PsiNamedElement element, @NotNull String newName) {
        super(element, newName);
        // The old name is read once, at construction. The label therefore keeps showing the name
        // the element had when the fix was offered.
        this.oldName = element.getName();
        this.elementNewName = newName;
    }

    @Override
    public void applyFix() {
        StatsServiceKt.logAction(ActionId.FIX_RENAME_METHOD);
        super.applyFix();
    }

    @NotNull
    @Override
    public String getText() {
        return QuickFixBundle.message("element.rename", oldName, elementNewName);
    }
}
