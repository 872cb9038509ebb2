/*
 * Reports a mismatch between a Java method and its metadata counterpart, with the kind of mismatch
 * carried as an InspectionErrorType in infos[0]: a missing method annotation, a different return
 * type, parameter count or parameter type, or a missing parameter annotation. The message and the
 * fixes both switch on that type, and each branch reads its own positional layout of infos, so the
 * reporting code must fill the indexes that branch expects. Return-type and parameter mismatches
 * get a code fix plus a platform-side fix, while annotation gaps get only a fix that adds the
 * annotation.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common;

import com.alibaba.bizworks.ads.meta.lang.element.MdMethod;
import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.InspectionErrorType;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.inspection.BaseSyncInspection;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.BizWorksAddAnnotationFix;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.BizWorksLocalMethodParameterFix;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.BizWorksMethodParameterFix;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.BizWorksMethodReturnTypeFix;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.QuickFixBundle;
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model.BizWorksPlatFormMethodParameterFix;
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model.BizWorksPlatFormMethodParameterTypeFix;
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model.BizWorksPlatFormMethodReturnTypeFix;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNameValuePair;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.siyeh.ig.DelegatingFix;
import com.siyeh.ig.InspectionGadgetsFix;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractMethodAnnotationAbsentInspection extends BaseSyncInspection {

    @NotNull
    @Override
    @InspectionMessage
    protected String buildErrorString(Object... infos) {
        InspectionErrorType errorType = (InspectionErrorType) infos[0];
        // infos[4] is cast before any branch is chosen, so it must be a PsiMethod or null for
        // every error type, not only for the three branches that read it.
        PsiMethod method = (PsiMethod) infos[4];
        if (errorType.equals(InspectionErrorType.METHOD_ANNOTATION)) {
            PsiAnnotation annotation = (PsiAnnotation) infos[5];
            return QuickFixBundle.message("compare.platform.missing.method.annotation", annotation.getText());
        } else if (errorType.equals(InspectionErrorType.METHOD_TYPE)) {
            return QuickFixBundle.message("compare.platform.different.method.type",
                    method.getReturnType().getPresentableText());
        } else if (errorType.equals(InspectionErrorType.METHOD_PARAM_NUM)) {
            return QuickFixBundle.message("compare.platform.different.method.paramter.num",
                    method.getParameterList().getText());
        } else if (errorType.equals(InspectionErrorType.METHOD_PARAM_TYPE)) {
            return QuickFixBundle.message("compare.platform.different.method.paramter.type",
                    method.getParameterList().getText());
        } else if (errorType.equals(InspectionErrorType.METHOD_PARAM_ANNOTATION)) {
            PsiParameter parameter = (PsiParameter) infos[5];
            PsiAnnotation annotation = (PsiAnnotation) infos[6];
            return QuickFixBundle.message("compare.platform.different.method.paramter.annotation",
                    parameter.getName(), annotation.getQualifiedName());
        }
        // Any other error type yields an empty message, just as buildFixes yields no fixes for it.
        return "";
    }

    @Override
    protected InspectionGadgetsFix @NotNull [] buildFixes(Object... infos) {
        InspectionErrorType errorType = (InspectionErrorType) infos[0];

        if (errorType.equals(InspectionErrorType.METHOD_ANNOTATION)) {
            return annotationFixes(infos);
        } else if (errorType.equals(InspectionErrorType.METHOD_TYPE)) {
            return returnTypeFixes(infos);
        } else if (errorType.equals(InspectionErrorType.METHOD_PARAM_NUM)) {
            return paramNumFixes(infos);
        } else if (errorType.equals(InspectionErrorType.METHOD_PARAM_TYPE)) {
            return paramTypeFixes(infos);
        } else if (errorType.equals(InspectionErrorType.METHOD_PARAM_ANNOTATION)) {
            return paramAnnotationFix(infos);
        }
        return new InspectionGadgetsFix[]{};
    }

    private InspectionGadgetsFix @NotNull [] annotationFixes(Object... infos) {
        PsiAnnotation annotation = (PsiAnnotation) infos[5];
        PsiMethod psiMethod = (PsiMethod) infos[3];
        PsiNameValuePair[] attributes = annotation.getParameterList().getAttributes();
        BizWorksAddAnnotationFix bizWorksAddAnnotationFix = new BizWorksAddAnnotationFix(
                annotation.getText().split("@")[1], psiMethod, attributes);
        return new InspectionGadgetsFix[]{new DelegatingFix(bizWorksAddAnnotationFix)};
    }

    /**
     * Layout for METHOD_TYPE: infos[2] is the MdFile, infos[3] the code method, infos[4] the
     * method whose return type is handed to the local fix, and infos[5] the model's MdMethod.
     */
    private InspectionGadgetsFix @NotNull [] returnTypeFixes(Object... infos) {
        MdFile metadata = (MdFile) infos[2];
        PsiMethod psiMethod = (PsiMethod) infos[3];
        PsiMethod metaMethod = (PsiMethod) infos[4];
        MdMethod mdMethod = (MdMethod) infos[5];
        BizWorksMethodReturnTypeFix methodReturnTypeFix = new BizWorksMethodReturnTypeFix(psiMethod,
                metaMethod.getReturnType(),
                true);
        BizWorksPlatFormMethodReturnTypeFix bizWorksPlatFormMethodReturnTypeFix = new BizWorksPlatFormMethodReturnTypeFix(
                metadata, psiMethod, mdMethod, getSupportMetaClass());
        return new InspectionGadgetsFix[]{new DelegatingFix(methodReturnTypeFix), bizWorksPlatFormMethodReturnTypeFix};
    }

    /**
     * METHOD_PARAM_NUM uses the same layout as METHOD_TYPE; the local fix gets both methods and
     * psiMethod's own return type, while the platform fix gets the file, the code method and the
     * metadata class.
     */
    private InspectionGadgetsFix @NotNull [] paramNumFixes(Object... infos) {
        MdFile metadata = (MdFile) infos[2];
        PsiMethod psiMethod = (PsiMethod) infos[3];
        PsiMethod metaMethod = (PsiMethod) infos[4];
        MdMethod mdMethod = (MdMethod) infos[5];
        BizWorksLocalMethodParameterFix bizWorksLocalMethodParameterFix = new BizWorksLocalMethodParameterFix(psiMethod,
                metaMethod, psiMethod.getReturnType(), 0, true);
        BizWorksPlatFormMethodParameterFix bizWorksPlatFormMethodParameterFix = new BizWorksPlatFormMethodParameterFix(
                metadata, psiMethod, getSupportMetaClass());
        return new InspectionGadgetsFix[]{new DelegatingFix(bizWorksLocalMethodParameterFix),
                bizWorksPlatFormMethodParameterFix};
    }

    /**
     * Layout for METHOD_PARAM_TYPE: infos[2] MdFile, infos[3] the method, infos[5] MdMethod,
     * infos[6] the expected parameter type, infos[7] the parameter's index and infos[8] the
     * parameter itself; both fixes get the same index, so they address the same parameter
     * position.
     */
    private InspectionGadgetsFix @NotNull [] paramTypeFixes(Object... infos) {
        MdFile metadata = (MdFile) infos[2];
        PsiMethod method = (PsiMethod) infos[3];
        MdMethod mdMethod = (MdMethod) infos[5];
        PsiType paramType = (PsiType) infos[6];
        // The cast unboxes an Integer, so infos[7] must not be null or this throws
        // NullPointerException.
        int paramIndex = (int) infos[7];
        PsiParameter psiParameter = (PsiParameter) infos[8];
        BizWorksMethodParameterFix methodParameterFix = new BizWorksMethodParameterFix(method, paramType, paramIndex,
                true);
        BizWorksPlatFormMethodParameterTypeFix bizWorksPlatFormMethodParameterTypeFix = new BizWorksPlatFormMethodParameterTypeFix(
                metadata, mdMethod, psiParameter, paramIndex, getSupportMetaClass());
        return new InspectionGadgetsFix[]{new DelegatingFix(methodParameterFix), bizWorksPlatFormMethodParameterTypeFix};
    }

    /**
     * Layout for METHOD_PARAM_ANNOTATION: infos[5] is the parameter to annotate and infos[6] the
     * annotation to copy; the name is taken after the first '@' just as in annotationFixes, and no
     * platform-side fix is offered.
     */
    private InspectionGadgetsFix @NotNull [] paramAnnotationFix(Object... infos) {
        PsiParameter parameter = (PsiParameter) infos[5];
        PsiAnnotation annotation = (PsiAnnotation) infos[6];
        PsiNameValuePair[] attributes = annotation.getParameterList().getAttributes();
        BizWorksAddAnnotationFix bizWorksAddAnnotationFix = new BizWorksAddAnnotationFix(
                annotation.getText().split("@")[1], parameter, attributes);
        return new InspectionGadgetsFix[]{new DelegatingFix(bizWorksAddAnnotationFix)};
    }

    /**
     * Each subclass supplies this, and it is passed to each platform-side fix built above.
     */
    protected abstract Class<? extends MdFile> getSupportMetaClass();

}
