/*
 * Reports a relationship mismatch on a field, using one fixed message that reads nothing from
 * infos. The fixes use a layout of their own: infos[0] is the MdDomainObject, 1 the PsiClass, 2
 * the field and 3 the MdRelationship. One fix works from the domain object, the field and the
 * subclass's metadata class; the other works from the class, the field, the field's FIELD
 * annotation and the relationship.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common;

import com.alibaba.bizworks.ads.meta.lang.element.MdRelationship;
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject;
import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.inspection.BaseSyncInspection;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.BizWorksSetRelationShipAnnoFix;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.QuickFixBundle;
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model.BizworksPlatFormRelationShipCastFix;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.siyeh.ig.InspectionGadgetsFix;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractRelationShipAnnotationAbsentInspection extends BaseSyncInspection {

    @NotNull
    @Override
    @InspectionMessage
    protected String buildErrorString(Object... infos) {
        return QuickFixBundle.message("compare.platform.different.relation.type");
    }

    @Override
    protected InspectionGadgetsFix @NotNull [] buildFixes(Object... infos) {
        MdDomainObject domainObject = (MdDomainObject) infos[0];
        PsiClass aClass = (PsiClass) infos[1];
        PsiField metaField = (PsiField) infos[2];
        MdRelationship mdRelationship = (MdRelationship) infos[3];
        BizworksPlatFormRelationShipCastFix bizworksPlatFormRelationShipCastFix = new BizworksPlatFormRelationShipCastFix(
                domainObject, metaField, getSupportMetaClass());
        BizWorksSetRelationShipAnnoFix bizWorksSetRelationShipAnnoFix = new BizWorksSetRelationShipAnnoFix(aClass,
                metaField,
                metaField.getAnnotation(BizWorksAnnotation.FIELD.getFqn()),
                mdRelationship
        );
        // Neither fix is wrapped in DelegatingFix here; both go into the array as they are.
        return new InspectionGadgetsFix[]{
                bizworksPlatFormRelationShipCastFix,
                bizWorksSetRelationShipAnnoFix
        };
    }

    protected abstract Class<? extends MdFile> getSupportMetaClass();

}
