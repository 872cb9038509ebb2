/*
 * Reports a relationship that the metadata model defines but the Java class lacks, and offers to
 * add it to the class or delete it from the model. The positional infos array carries the PsiClass
 * at index 0, the MdFile at 1 and the MdRelationship at 2; the message reads only the
 * relationship's name.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common;

import com.alibaba.bizworks.ads.meta.lang.element.MdRelationship;
import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.inspection.BaseSyncInspection;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.BizWorksAddRelationShipFix;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.QuickFixBundle;
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model.BizworksModelDeleteRelationShipFix;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.psi.PsiClass;
import com.siyeh.ig.DelegatingFix;
import com.siyeh.ig.InspectionGadgetsFix;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractRelationShipAbsentInspection extends BaseSyncInspection {

    @NotNull
    @Override
    @InspectionMessage
    protected String buildErrorString(Object... infos) {
        MdRelationship relationship = (MdRelationship) infos[2];

        return QuickFixBundle.message("compare.platform.missing.relation.ship",
                relationship.getName());
    }

    @Override
    protected InspectionGadgetsFix @NotNull [] buildFixes(Object... infos) {
        PsiClass aClass = (PsiClass) infos[0];
        MdFile metadata = (MdFile) infos[1];
        MdRelationship modelField = (MdRelationship) infos[2];

        // Both fixes are built from the same MdRelationship at infos[2], and the code-side one is
        // wrapped in DelegatingFix so it can sit in the InspectionGadgetsFix array. Unlike the
        // other variants, this class asks its subclasses for no metadata class.
        BizWorksAddRelationShipFix localFix = new BizWorksAddRelationShipFix(aClass,
                modelField);
        BizworksModelDeleteRelationShipFix bizworksModelDeleteFieldFix = new BizworksModelDeleteRelationShipFix(
                metadata, modelField);
        return new InspectionGadgetsFix[]{new DelegatingFix(localFix), bizworksModelDeleteFieldFix};
    }

}
