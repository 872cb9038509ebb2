/*
 * Wraps the platform fix that changes a variable's declared type. The wrapper adds a label naming
 * the target type, logs a usage action before the change runs, and reports top priority.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix;

import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId;
import com.alibaba.bizworks.ide.plugin.domain.stats.StatsServiceKt;
import com.intellij.codeInsight.daemon.impl.quickfix.VariableTypeFix;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;

import org.jetbrains.annotations.NotNull;

/**
 * BizWorks quickfix that changes a variable's type,
 * based on com.intellij.codeInsight.daemon.impl.quickfix.VariableTypeFix
 */
public class BizWorksTypeCastFix extends VariableTypeFix implements TopPriorityAction {
    private final String myName;

    public BizWorksTypeCastFix(@NotNull PsiVariable variable, @NotNull PsiType toReturn) {
        super(variable, toReturn);
        // Captures the short readable type text for the label, for example List<String> rather
        // than the fully qualified form.
        myName = toReturn.getPresentableText();
    }

    @Override
    public void applyFix() {
        // Logged before the inherited change runs, so the action is counted even if the type
        // change itself does not go through.
        StatsServiceKt.logAction(ActionId.FIX_UPDATE_LOCAL_FIELD_TYPE);
        super.applyFix();
    }

    @NotNull
    @Override
    public String getText() {
        return QuickFixBundle.message("model.field.type.different.update", myName);
    }
}
