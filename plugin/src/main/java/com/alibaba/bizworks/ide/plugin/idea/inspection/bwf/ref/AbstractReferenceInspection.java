/*
 * Shared base for reference inspections that turns the infos a subclass registers into a message
 * and offers no quick fixes. The infos are read as the error type, the element matching that type,
 * and the referenced domain object's fully qualified name.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.bwf.ref;

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.InspectionErrorType;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.inspection.BaseBwfInspection;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.QuickFixBundle;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.siyeh.ig.InspectionGadgetsFix;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractReferenceInspection extends BaseBwfInspection {

    @Override
    protected @NotNull
    @InspectionMessage String buildErrorString(Object... infos) {
        InspectionErrorType errorType = (InspectionErrorType) infos[0];
        String domainObjectPackages = (String) infos[2];
        // Keeps the part after the last dot, e.g. com.x.Order gives Order; with no dot,
        // lastIndexOf returns -1, so the whole string is kept.
        String domainObjectName = domainObjectPackages.substring(domainObjectPackages.lastIndexOf(".") + 1);
        // infos[1] must match the branch: a class for parent type, a field, a method for return
        // type, or a parameter.
        if (errorType.equals(InspectionErrorType.CLASS_PARENT_TYPE)) {
            PsiClass info = (PsiClass) infos[1];
            return QuickFixBundle.message("parent.type.reference.error", info.getName(),domainObjectName);
        } else if (errorType.equals(InspectionErrorType.FIELD_TYPE)) {
            PsiField info = (PsiField) infos[1];
            return QuickFixBundle.message("field.type.reference.error", info.getName(),domainObjectName);
        } else if (errorType.equals(InspectionErrorType.METHOD_TYPE)) {
            PsiMethod info = (PsiMethod) infos[1];
            return QuickFixBundle.message("method.return.type.reference.error", info.getName(), domainObjectName);
        } else if (errorType.equals(InspectionErrorType.METHOD_PARAM_TYPE)) {
            PsiParameter info = (PsiParameter) infos[1];
            return QuickFixBundle.message("method.parameter.type.reference.error",info.getName(),domainObjectName);
        }
        // Any other error type yields an empty message.
        return "";
    }

    @Override
    protected InspectionGadgetsFix @NotNull [] buildFixes(Object... infos) {
        // No automatic fix is offered for reference errors.
        return new InspectionGadgetsFix[0];
    }

}
