/*
 * Wraps the platform's add-annotation quick fix so that applying it also records a usage action,
 * and its label names the annotation's fully qualified name. All insertion and removal work is
 * done by the parent fix.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix;

import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId;
import com.alibaba.bizworks.ide.plugin.domain.stats.StatsServiceKt;
import com.intellij.codeInsight.intention.AddAnnotationFix;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiNameValuePair;

import org.jetbrains.annotations.NotNull;

public class BizWorksAddAnnotationFix extends AddAnnotationFix implements TopPriorityAction {
    private final String myName;

    public BizWorksAddAnnotationFix(@NotNull String fqn,
                                    @NotNull PsiModifierListOwner modifierListOwner,
                                    PsiNameValuePair@NotNull [] values,
                                    String@NotNull ... annotationsToRemove) {
        super(fqn, modifierListOwner, values, annotationsToRemove);
        // Kept only so getText can put the annotation name into the label.
        myName = fqn;
    }


    @Override
    @NotNull
    public String getText() {
        return QuickFixBundle.message("model.field.annotation.absent.create", myName);
    }

    @Override
    public void applyFix() {
        StatsServiceKt.logAction(ActionId.FIX_CREATE_ANNO);
        // The action is logged before delegating, so it is counted even if the parent's insertion
        // then throws.
        super.applyFix();
    }
}
