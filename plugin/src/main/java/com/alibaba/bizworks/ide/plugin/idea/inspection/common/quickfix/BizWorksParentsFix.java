/*
 * Wraps the platform fix that edits a class's extends list, adding or removing one super class
 * depending on a flag. The same flag picks both the localized label and the usage action that is
 * logged before the inherited edit runs. The fix also reports top priority.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix;

import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId;
import com.alibaba.bizworks.ide.plugin.domain.stats.StatsServiceKt;
import com.intellij.codeInsight.daemon.impl.quickfix.ExtendsListFix;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;

public class BizWorksParentsFix extends ExtendsListFix implements TopPriorityAction {
    /**
     * True means add the parent and false means remove it. It must not be null, because getText
     * and applyFix both unbox it.
     */
    final private Boolean isAdd;
    final private PsiClass superClass;

    public BizWorksParentsFix(PsiClass psiClass, PsiClass superClass, Boolean isAdd) {
        super(psiClass, superClass, isAdd);
        this.isAdd = isAdd;
        this.superClass = superClass;
    }

    @NotNull
    @Override
    public String getText() {
        if (!isAdd) {
            // The label uses the super class's simple name, so two parents with the same simple
            // name get the same label.
            return QuickFixBundle.message("model.local.delete.str.parent", superClass.getName());
        } else {
            return QuickFixBundle.message("model.local.add.str.parent", superClass.getName());
        }
    }

    @Override
    public void applyFix() {
        if (!isAdd) {
            StatsServiceKt.logAction(ActionId.FIX_REMOVE_LOCAL_PARENT);
        } else {
            StatsServiceKt.logAction(ActionId.FIX_ADD_LOCAL_PARENT);
        }
        super.applyFix();
    }
}
