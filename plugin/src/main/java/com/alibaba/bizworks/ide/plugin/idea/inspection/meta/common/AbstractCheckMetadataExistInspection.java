/*
 * Shared base for the metadata-existence inspections. A reported problem carries the PsiClass as
 * its first info argument: its name fills the absence message, and the one offered fix,
 * BizWorksModelAddClassFix, receives it. Subclasses supply only the visitor that registers the
 * problems.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common;

import com.alibaba.bizworks.ide.plugin.idea.inspection.common.inspection.BaseSyncInspection;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.QuickFixBundle;
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model.BizWorksModelAddClassFix;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.psi.PsiClass;
import com.siyeh.ig.InspectionGadgetsFix;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractCheckMetadataExistInspection extends BaseSyncInspection {

    @Override
    protected @NotNull
    @InspectionMessage String buildErrorString(Object... infos) {
        // infos[0] must be a PsiClass; if it holds any other type, the cast throws
        // ClassCastException.
        PsiClass psiClass = (PsiClass) infos[0];
        return QuickFixBundle.message("model.platform.class.absent.not.exist", psiClass.getName());
    }

    @Override
    protected InspectionGadgetsFix @NotNull [] buildFixes(Object... infos) {
        PsiClass psiClass = (PsiClass) infos[0];
        BizWorksModelAddClassFix bizWorksModelAddClassFix = new BizWorksModelAddClassFix(psiClass);
        return new InspectionGadgetsFix[]{bizWorksModelAddClassFix};
    }
}
