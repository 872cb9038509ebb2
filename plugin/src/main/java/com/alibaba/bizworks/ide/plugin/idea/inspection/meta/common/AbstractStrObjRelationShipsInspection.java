/*
 * Base for inspections that compare a structure object's parent class in local code with the
 * relationships recorded in the platform MdStructureObject. Each InspectionErrorType becomes a
 * message and a set of fixes. What each infos slot holds depends on the type in infos[0].
 * buildFixes reads the class at 1, the platform metadata at 2 and a class at 3. Index 4 holds the
 * old parent class for UPLOAD_LOCAL_AND_DOWNLOAD_PLAT and a parent name string for the two
 * not-found types. Fixes edit the local extends list and the platform metadata side by side.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common;

import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject;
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

public abstract class AbstractStrObjRelationShipsInspection extends BaseSyncInspection {

    @Override
    protected @NotNull @InspectionMessage String buildErrorString(Object... infos) {
        // The message names the class at infos[3] for the three compare types and the name string
        // at infos[4] for the two not-found types. Any other type falls through to the fixed
        // literal after the switch.
        InspectionErrorType info = (InspectionErrorType) infos[0];
        PsiClass psiClass = (PsiClass) infos[3];
        switch (info) {
            case DELETE_PLAT_AND_ADD_LOCAL:
                return QuickFixBundle.message("compare.platform.missing.str.parent", psiClass.getName());
            case DELETE_LOCAL_AND_ADD_PLAT:
                return QuickFixBundle.message("compare.platform.more.str.parent", psiClass.getName());
            case UPLOAD_LOCAL_AND_DOWNLOAD_PLAT:
                return QuickFixBundle.message("compare.platform.diff.str.parent", psiClass.getName());
            case LOCAL_NOT_FOUND_PARENT:
                return QuickFixBundle.message("compare.platform.missing.str.parent", (String) infos[4]);
            case NOT_FOUND_PARENT:
                return QuickFixBundle.message("compare.platform.not.find.str.parent", (String) infos[4]);
        }
        return "未知异常";
    }

    @Override
    protected InspectionGadgetsFix @NotNull [] buildFixes(Object... infos) {
        PsiClass psiClass = (PsiClass) infos[1];
        MdStructureObject meta = (MdStructureObject) infos[2];
        PsiClass superClass = (PsiClass) infos[3];

        // Each compare type pairs a local extends-list change with a platform metadata change, so
        // the user can resolve the difference on either side. Reference equality works here
        // because enum constants are singletons.
        if (infos[0] == InspectionErrorType.DELETE_PLAT_AND_ADD_LOCAL) {
            BizWorksParentsFix extendsListFix = new BizWorksParentsFix(psiClass, superClass, true);
            DelegatingFix delegatingFix = new DelegatingFix(extendsListFix);
            BizWorksDeleteStrObjRelationShipFix bizWorksStrObjRelationShipFix = new BizWorksDeleteStrObjRelationShipFix(meta, MdStructureObject.class, psiClass);
            return new InspectionGadgetsFix[]{delegatingFix, bizWorksStrObjRelationShipFix};
        } else if (infos[0] == InspectionErrorType.DELETE_LOCAL_AND_ADD_PLAT) {
            BizWorksParentsFix extendsListFix = new BizWorksParentsFix(psiClass, superClass, false);
            DelegatingFix delegatingFix = new DelegatingFix(extendsListFix);
            BizWorksUpdateStrObjRelationShipFix bizWorksUpdateStrObjRelationShipFix = new BizWorksUpdateStrObjRelationShipFix(meta, psiClass, MdStructureObject.class);
            return new InspectionGadgetsFix[]{delegatingFix, bizWorksUpdateStrObjRelationShipFix};
        } else if (infos[0] == InspectionErrorType.UPLOAD_LOCAL_AND_DOWNLOAD_PLAT) {
            // Here infos[4] is a PsiClass, the previous parent. It gets a BizWorksParentsFix with
            // false while superClass gets one with true, and the platform side is updated as in
            // the branch above.
            PsiClass oldClass = (PsiClass) infos[4];
            BizWorksParentsFix extendsListFix = new BizWorksParentsFix(psiClass, oldClass, false);
            DelegatingFix deleteParent = new DelegatingFix(extendsListFix);
            BizWorksParentsFix extendsListFixAdd = new BizWorksParentsFix(psiClass, superClass, true);
            DelegatingFix delegatingFix = new DelegatingFix(extendsListFixAdd);
            BizWorksUpdateStrObjRelationShipFix bizWorksUpdateStrObjRelationShipFix = new BizWorksUpdateStrObjRelationShipFix(meta, psiClass, MdStructureObject.class);
            return new InspectionGadgetsFix[]{deleteParent, delegatingFix, bizWorksUpdateStrObjRelationShipFix};
        } else {
            // LOCAL_NOT_FOUND_PARENT, NOT_FOUND_PARENT and any other type get only the message,
            // with no fix.
            return new InspectionGadgetsFix[0];
        }

    }
}
