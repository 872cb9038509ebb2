package com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix;

import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId;
import com.alibaba.bizworks.ide.plugin.domain.stats.StatsServiceKt;
import com.intellij.codeInsight.daemon.impl.quickfix.SafeDeleteFix;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;

import org.jetbrains.annotations.NotNull;

public class BizWorksSafeDeleteFix extends SafeDeleteFix implements TopPriorityAction {
    private final String myName;

    /**
     * The label name is resolved once, here, so later edits to the element do not change what the
     * fix displays.
     */
    public BizWorksSafeDeleteFix(@NotNull PsiElement element) {
        super(element);
        // Fields and methods are labeled by their declared name. Any other element falls back to
        // its full source text, which for a whole class gives a very long label.
        if (element instanceof PsiField) {
            myName = ((PsiField) element).getName();
        } else if (element instanceof PsiMethod) {
            myName = ((PsiMethod) element).getName();
        } else {
            myName = element.getText();
        }

    }

    @Override
    public void applyFix() {
        StatsServiceKt.logAction(ActionId.FIX_SALE_REMOVE);
        super.applyFix();
    }

    @NotNull
    @Override
    public String getText() {
        return QuickFixBundle.message("model.delete", myName);
    }
}
