/*
 * Wraps the platform fix that changes a method's return type. The wrapper gives it a localized
 * label naming the new type, logs a usage action before the change runs, and reports top priority
 * so it is listed ahead of other fixes. The fix can apply to the whole method hierarchy when the
 * constructor flag asks for it.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix;

import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId;
import com.alibaba.bizworks.ide.plugin.domain.stats.StatsServiceKt;
import com.intellij.codeInsight.daemon.impl.quickfix.MethodReturnTypeFix;
import com.intellij.codeInsight.intention.PriorityAction;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;

import org.jetbrains.annotations.NotNull;

/**
 * BizWorks quickfix that changes a method's return type,
 * based on com.intellij.codeInsight.daemon.impl.quickfix.MethodReturnTypeFix
 */
public class BizWorksMethodReturnTypeFix extends MethodReturnTypeFix implements TopPriorityAction {
    private final String text;

    public BizWorksMethodReturnTypeFix(@NotNull final PsiMethod method, @NotNull final PsiType returnType, final boolean fixWholeHierarchy) {
        super(method, returnType, fixWholeHierarchy);
        // Stores the short readable form of the type, for example String rather than
        // java.lang.String, so the label stays brief.
        text = returnType.getPresentableText();
    }

    @Override
    @NotNull
    public String getText() {
        return QuickFixBundle.message("model.method.returnType.different.update", text);
    }

    @Override
    public void applyFix() {
        // The action is logged before the inherited change runs, so it is recorded even if that
        // change then fails.
        StatsServiceKt.logAction(ActionId.FIX_UPDATE_LOCAL_METHOD_RETURN);
        super.applyFix();
    }

    @NotNull
    @Override
    public PriorityAction.Priority getPriority() {
        return PriorityAction.Priority.TOP;
    }
}
