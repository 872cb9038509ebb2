/*
 * Base for inspections that report a local field the platform model has no relationship for.
 * Subclasses name the metadata type through getSupportMetaClass, and the platform-side fix uses
 * that type to load the model. The infos array carries the MdFile at index 1 and the PsiField at
 * index 2.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common;

import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.inspection.BaseSyncInspection;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.BizWorksSafeDeleteFix;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.QuickFixBundle;
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model.BizWorksModelAddRelationShipFix;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.psi.PsiField;
import com.siyeh.ig.DelegatingFix;
import com.siyeh.ig.InspectionGadgetsFix;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractRelationShipOverInspection extends BaseSyncInspection {
    @NotNull
    @Override
    protected @InspectionMessage String buildErrorString(Object... infos) {
        PsiField psiField = (PsiField) infos[2];
        return QuickFixBundle.message("compare.platform.more.relation.ship", psiField.getName());
    }

    @Override
    protected InspectionGadgetsFix @NotNull [] buildFixes(Object... infos) {
        PsiField psiField = (PsiField) infos[2];
        // Two fixes are offered: delete the field locally, or add a matching relationship to the
        // platform model. The delete fix is wrapped in DelegatingFix before it goes into the
        // returned array.
        BizWorksSafeDeleteFix bizWorksSafeDeleteFix = new BizWorksSafeDeleteFix(psiField);
        MdFile metadata = (MdFile)infos[1];
        InspectionGadgetsFix modelFix = new BizWorksModelAddRelationShipFix(metadata, psiField, getSupportMetaClass());
        return new InspectionGadgetsFix[]{new DelegatingFix(bizWorksSafeDeleteFix), modelFix};
    }

    /**
     * Metadata class handed to BizWorksModelAddRelationShipFix, whose fix casts the model loaded
     * with this class to MdDomainObject.
     */
    protected abstract Class<? extends MdFile> getSupportMetaClass();
}
