/*
 * Reports a method that the metadata model declares but the Java class lacks, and offers either to
 * add it to the class or to remove it from the model. The infos array is positional: index 0 is
 * the target PsiClass, 1 the MdFile, 2 the model's MdElement for the method, and 3 a PsiMethod
 * that supplies the name for the message and is handed to both fixes.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common;

import com.alibaba.bizworks.ads.meta.lang.element.MdElement;
import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.inspection.BaseSyncInspection;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.BizWorksQuickFixFactory;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.QuickFixBundle;
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model.BizworksModelDeleteMethodFix;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.SmartPointerManager;
import com.siyeh.ig.InspectionGadgetsFix;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractMethodAbsentInspection extends BaseSyncInspection {

    @NotNull
    @Override
    @InspectionMessage
    protected String buildErrorString(Object... infos) {
        PsiMethod psiMethod = (PsiMethod) infos[3];
        return QuickFixBundle.message("compare.platform.missing.method", psiMethod.getName());
    }

    @Override
    protected InspectionGadgetsFix @NotNull [] buildFixes(Object... infos) {
        PsiClass psiClass = (PsiClass) infos[0];
        MdFile metadata = (MdFile) infos[1];
        MdElement modelMethod = (MdElement) infos[2];
        PsiMethod psiMethod = (PsiMethod) infos[3];
        InspectionGadgetsFix localFix = BizWorksQuickFixFactory.createAddMethodFix(modelMethod, psiMethod, psiClass);
        // The model fix holds a smart pointer rather than the PsiMethod itself, so it can
        // re-resolve the element if the PSI is rebuilt before the fix is applied.
        BizworksModelDeleteMethodFix bizworksModelDeleteMethodFix = new BizworksModelDeleteMethodFix(
                metadata,
                modelMethod,
                SmartPointerManager.createPointer(psiMethod)
        );

        return new InspectionGadgetsFix[]{localFix, bizworksModelDeleteMethodFix};
    }

}
