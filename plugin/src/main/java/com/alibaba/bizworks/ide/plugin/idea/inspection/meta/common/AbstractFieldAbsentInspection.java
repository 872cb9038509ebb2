/*
 * Handles a field that exists in the platform model but not in the local class. The message names
 * the field, and two fixes are offered: recreate the field locally, or delete it from the platform
 * metadata. The slots are fixed: 0 is the class, 1 the MdFile metadata, 2 the model element and 3
 * the PsiField.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common;

import com.alibaba.bizworks.ads.meta.lang.element.MdElement;
import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.inspection.BaseSyncInspection;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.MetaCreateFieldFix;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.QuickFixBundle;
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model.BizworksModelDeleteFieldFix;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.siyeh.ig.DelegatingFix;
import com.siyeh.ig.InspectionGadgetsFix;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractFieldAbsentInspection extends BaseSyncInspection {

    @Override
    protected @NotNull
    @InspectionMessage String buildErrorString(Object... infos) {
        PsiField psiField = (PsiField) infos[3];
        return QuickFixBundle.message("compare.platform.missing.field", psiField.getName());
    }

    @Override
    protected InspectionGadgetsFix @NotNull [] buildFixes(Object... infos) {
        PsiClass aClass = (PsiClass) infos[0];
        MdFile metadata = (MdFile) infos[1];
        MdElement modelField = (MdElement) infos[2];
        PsiField psiField = (PsiField) infos[3];
        //本地补回字段，或删除平台字段
        MetaCreateFieldFix createFieldOrPropertyFix = new MetaCreateFieldFix(aClass, psiField.getName(),psiField.getType(), psiField.getAnnotations());
        BizworksModelDeleteFieldFix bizworksModelDeleteFieldFix = new BizworksModelDeleteFieldFix(metadata, modelField);
        // Only the local fix is wrapped in DelegatingFix, because the platform delete fix already
        // is an InspectionGadgetsFix; the local fix comes first in the array.
        return new InspectionGadgetsFix[]{new DelegatingFix(createFieldOrPropertyFix), bizworksModelDeleteFieldFix};
    }
}
