/*
 * Reports a Java field flagged as extra compared with the platform metadata, and offers two fixes:
 * a safe delete of the field in code, and a model-side fix built from the metadata file, that
 * field and the metadata type each subclass supplies. Both methods read the same positional infos
 * array, where index 1 holds the MdFile and index 2 the PsiField.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common;

import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.inspection.BaseSyncInspection;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.BizWorksSafeDeleteFix;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.QuickFixBundle;
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model.BizWorksModelAddFieldFix;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.psi.PsiField;
import com.siyeh.ig.DelegatingFix;
import com.siyeh.ig.InspectionGadgetsFix;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractFieldOverInspection extends BaseSyncInspection {

    @NotNull
    @Override
    @InspectionMessage
    protected String buildErrorString(Object... infos) {
        PsiField psiField = (PsiField) infos[2];
        return QuickFixBundle.message("compare.platform.more.field", psiField.getName());
    }

    @Override
    protected InspectionGadgetsFix @NotNull [] buildFixes(Object... infos) {
        PsiField psiField = (PsiField) infos[2];
        BizWorksSafeDeleteFix localFix = new BizWorksSafeDeleteFix(psiField);
        MdFile metadata = (MdFile) infos[1];
        InspectionGadgetsFix modelFix = new BizWorksModelAddFieldFix(metadata, psiField, getSupportMetaClass());
        // The local fix is wrapped in DelegatingFix so it can sit in the InspectionGadgetsFix
        // array beside the model fix.
        return new InspectionGadgetsFix[]{new DelegatingFix(localFix), modelFix};
    }

    protected abstract Class<? extends MdFile> getSupportMetaClass();

}
