/*
 * Reports and repairs mismatches between the parent of a local domain-object class and the parent
 * recorded in the platform MdDomainObject metadata. Slot 0 of infos holds an InspectionErrorType,
 * which chooses both the message and the set of fixes. Slots 1 to 3 hold the class, its metadata
 * and the parent class, and for some types slot 4 holds a value whose type depends on the error.
 * Local edits go through BizWorksParentsFix wrapped in DelegatingFix, and platform edits go
 * through the relationship update or delete fixes.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common;

import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.InspectionErrorType;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.inspection.BaseSyncInspection;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.BizWorksParentsFix;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.QuickFixBundle;
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model.BizWorksDeleteStrObjRelationShipFix;
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model.BizWorksUpdateStrObjRelationShipFix;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.psi.PsiClass;
import com.siyeh.ig.DelegatingFix;
import com.siyeh.ig.InspectionGadgetsFix;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractDomainObjExtendInspection extends BaseSyncInspection {

    @Override
    protected @NotNull
    @InspectionMessage String buildErrorString(Object... infos) {
        InspectionErrorType info = (InspectionErrorType) infos[0];
        // For the first three types, the message names the class in slot 3, which buildFixes
        // treats as the parent, not the class in slot 1.
        PsiClass psiClass = (PsiClass) infos[3];
        switch (info) {
            case DELETE_PLAT_AND_ADD_LOCAL:
                return QuickFixBundle.message("compare.platform.missing.str.parent", psiClass.getName());
            case DELETE_LOCAL_AND_ADD_PLAT:
                return QuickFixBundle.message("compare.platform.more.str.parent", psiClass.getName());
            case UPLOAD_LOCAL_AND_DOWNLOAD_PLAT:
                return QuickFixBundle.message("compare.platform.diff.str.parent", psiClass.getName());
            case LOCAL_NOT_FOUND_PARENT:
                // Here slot 4 must be a String that names the parent, whereas
                // UPLOAD_LOCAL_AND_DOWNLOAD_PLAT expects a PsiClass in the same slot.
                return QuickFixBundle.message("compare.platform.missing.str.parent", (String) infos[4]);
            case NOT_FOUND_PARENT:
                return QuickFixBundle.message("compare.platform.not.find.str.parent", (String) infos[4]);
            default:
                // Any other error type gets this fixed "unknown exception" text instead of a
                // bundle message.
                return "未知异常";
        }
    }

    @Override
    protected InspectionGadgetsFix @NotNull [] buildFixes(Object... infos) {
        PsiClass psiClass = (PsiClass) infos[1];
        MdDomainObject meta = (MdDomainObject) infos[2];
        PsiClass superClass = (PsiClass) infos[3];
        // BizWorksParentsFix gets true where the parent is to be added locally and false where it
        // is to be removed, matching the branch comments and the pair of parent fixes further
        // below that removes the old parent and adds the new one.
        if (infos[0] == InspectionErrorType.DELETE_PLAT_AND_ADD_LOCAL) {
            BizWorksParentsFix extendsListFix = new BizWorksParentsFix(psiClass, superClass, true);
            //平台上删本地加
            DelegatingFix delegatingFix = new DelegatingFix(extendsListFix);
            BizWorksDeleteStrObjRelationShipFix bizWorksStrObjRelationShipFix = new BizWorksDeleteStrObjRelationShipFix(meta, MdDomainObject.class, psiClass);
            return new InspectionGadgetsFix[]{delegatingFix, bizWorksStrObjRelationShipFix};
        } else if (infos[0] == InspectionErrorType.DELETE_LOCAL_AND_ADD_PLAT) {
            BizWorksParentsFix extendsListFix = new BizWorksParentsFix(psiClass, superClass, false);
            //平台上加本地删
            DelegatingFix delegatingFix = new DelegatingFix(extendsListFix);
            //平台上没有，本地删除本地上传
            BizWorksUpdateStrObjRelationShipFix bizWorksUpdateStrObjRelationShipFix = new BizWorksUpdateStrObjRelationShipFix(meta, psiClass, MdDomainObject.class);
            return new InspectionGadgetsFix[]{delegatingFix, bizWorksUpdateStrObjRelationShipFix};
        } else if (infos[0] == InspectionErrorType.UPLOAD_LOCAL_AND_DOWNLOAD_PLAT) {
            PsiClass oldClass = (PsiClass) infos[4];
            //删旧和加新
            BizWorksParentsFix extendsListFix = new BizWorksParentsFix(psiClass, oldClass, false);
            DelegatingFix deleteParent = new DelegatingFix(extendsListFix);

            BizWorksParentsFix extendsListFixAdd = new BizWorksParentsFix(psiClass, superClass, true);
            DelegatingFix delegatingFix = new DelegatingFix(extendsListFixAdd);
            BizWorksUpdateStrObjRelationShipFix bizWorksUpdateStrObjRelationShipFix = new BizWorksUpdateStrObjRelationShipFix(meta, psiClass, MdDomainObject.class);
            return new InspectionGadgetsFix[]{deleteParent, delegatingFix, bizWorksUpdateStrObjRelationShipFix};
        }
        // LOCAL_NOT_FOUND_PARENT, NOT_FOUND_PARENT and any other type get a message but no fix.
        return new InspectionGadgetsFix[0];
    }
}
