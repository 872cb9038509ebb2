/*
 * Wraps the platform's method-parameter quick fix, which sets the parameter at the given index to
 * the given type, adding a localized label and usage logging. All arguments go to the parent. Only
 * the type's presentable text is kept, for example "List<String>", so the label can show it.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix;

import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId;
import com.alibaba.bizworks.ide.plugin.domain.stats.StatsServiceKt;
import com.intellij.codeInsight.daemon.impl.quickfix.MethodParameterFix;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;

import org.jetbrains.annotations.NotNull;

public class BizWorksMethodParameterFix extends MethodParameterFix implements TopPriorityAction {
    private final String text;

    public BizWorksMethodParameterFix(PsiMethod method, PsiType myPresentableText, int i, boolean fixWholeHierarchy) {
        super(method, myPresentableText, i, fixWholeHierarchy);
        text = myPresentableText.getPresentableText();
    }

    @Override
    @NotNull
    public String getText() {
        return QuickFixBundle.message("model.method.param.different.update", text);
    }


    @Override
    public void applyFix() {
        StatsServiceKt.logAction(ActionId.FIX_UPDATE_LOCAL_FIELD);
        // Logs before delegating, so the action is counted even if the parent fix then fails.
        super.applyFix();
    }
}
