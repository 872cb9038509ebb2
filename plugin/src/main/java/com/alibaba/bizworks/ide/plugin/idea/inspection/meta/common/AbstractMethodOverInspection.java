/*
 * Reports a Java method flagged as extra compared with the platform metadata, naming it in the
 * message, and offers a safe delete of the method in code or a model-side fix built from the
 * metadata file, the method and the metadata type the subclass supplies. As in the field variant,
 * infos[1] holds the MdFile and infos[2] the PsiMethod, and both the message and the fixes read
 * them.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common;

import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.inspection.BaseSyncInspection;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.BizWorksSafeDeleteFix;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.QuickFixBundle;
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model.BizWorksModelAddMethodFix;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.psi.PsiMethod;
import com.siyeh.ig.DelegatingFix;
import com.siyeh.ig.InspectionGadgetsFix;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractMethodOverInspection extends BaseSyncInspection {

    @NotNull
    @Override
    @InspectionMessage
    protected String buildErrorString(Object... infos) {
        PsiMethod psiMethod = (PsiMethod) infos[2];

        return QuickFixBundle.message("compare.platform.more.method", psiMethod.getName());
    }

    @Override
    protected InspectionGadgetsFix @NotNull [] buildFixes(Object... infos) {
        MdFile metadata = (MdFile) infos[1];

        PsiMethod psiMethod = (PsiMethod) infos[2];
        BizWorksSafeDeleteFix localFix = new BizWorksSafeDeleteFix(psiMethod);
        InspectionGadgetsFix modelFix = new BizWorksModelAddMethodFix(metadata, psiMethod, getSupportMetaClass());
        return new InspectionGadgetsFix[]{new DelegatingFix(localFix), modelFix};
    }

    /**
     * Each subclass names the MdFile subtype that the model fix works with.
     */
    protected abstract Class<? extends MdFile> getSupportMetaClass();

}
