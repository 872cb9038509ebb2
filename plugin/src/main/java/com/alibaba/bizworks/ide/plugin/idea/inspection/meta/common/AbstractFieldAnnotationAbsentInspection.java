/*
 * Compares a local field with its platform counterpart and reports one of three
 * InspectionErrorType cases from slot 0: a missing annotation, a different field type, or a
 * class-level field difference. Both methods branch on that type, and each case reads the infos
 * slots differently. The annotation and type cases get fixes. The type case offers a local retype
 * and a platform type change, and the platform change is tied to the metadata class that a
 * subclass returns from getSupportMetaClass.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common;

import com.alibaba.bizworks.ads.meta.lang.element.MdElement;
import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.InspectionErrorType;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.inspection.BaseSyncInspection;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.BizWorksAddAnnotationFix;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.BizWorksTypeCastFix;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.QuickFixBundle;
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model.BizworksPlatFormFieldTypeCastFix;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiNameValuePair;
import com.intellij.psi.PsiVariable;
import com.siyeh.ig.DelegatingFix;
import com.siyeh.ig.InspectionGadgetsFix;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractFieldAnnotationAbsentInspection extends BaseSyncInspection {

    @Override
    protected @NotNull
    @InspectionMessage String buildErrorString(Object... infos) {
        InspectionErrorType errorType = (InspectionErrorType) infos[0];
        // Slot 5 holds the annotation that is missing locally, and its full source text, including
        // any arguments, goes into the message.
        if (errorType.equals(InspectionErrorType.FIELD_ANNOTATION)) {
            PsiAnnotation annotation = (PsiAnnotation) infos[5];
            return QuickFixBundle.message("compare.platform.missing.annotation", annotation.getText());
        }
        if (errorType.equals(InspectionErrorType.FIELD_TYPE)) {
            String type = (String) infos[6];
            return QuickFixBundle.message("compare.platform.different.field.type", type);
        }
        if (errorType.equals(InspectionErrorType.CLASS_ERROR)) {
            String name = (String) infos[2];
            return QuickFixBundle.message("compare.platform.different.class.field", name);
        }
        // Error types other than these three yield an empty message.
        return "";
    }

    @Override
    protected InspectionGadgetsFix @NotNull [] buildFixes(Object... infos) {
        InspectionErrorType errorType = (InspectionErrorType) infos[0];
        if (errorType.equals(InspectionErrorType.FIELD_ANNOTATION)) {
            return annotationFixes(infos);
        }
        if (errorType.equals(InspectionErrorType.FIELD_TYPE)) {
            return typeFixes(infos);
        }
        // CLASS_ERROR and any other type produce a message but no fix.
        return new InspectionGadgetsFix[0];
    }

    private InspectionGadgetsFix @NotNull [] annotationFixes(Object... infos) {
        PsiClass aClass = (PsiClass) infos[1];
        PsiField psiField = (PsiField) infos[3];
        PsiAnnotation annotation = (PsiAnnotation) infos[5];
        PsiNameValuePair[] attributes = annotation.getParameterList().getAttributes();
        // Splitting on '@' keeps the text between the first and second '@'. For @NotNull this
        // gives NotNull, and for @Size(max = 10) it gives Size(max = 10), with the max pair also
        // passed separately as an attribute.
        BizWorksAddAnnotationFix bizWorksAddAnnotationFix = new BizWorksAddAnnotationFix(annotation.getText().split("@")[1], psiField, attributes);
        return new InspectionGadgetsFix[]{new DelegatingFix(bizWorksAddAnnotationFix)};
    }

    private InspectionGadgetsFix @NotNull [] typeFixes(Object... infos) {
        MdFile metadata = (MdFile) infos[2];
        PsiVariable variable = (PsiVariable) infos[3];
        // Slot 3 is read twice: as the PsiVariable whose type the local fix changes, and as the
        // model PsiField the platform fix uses. Slot 4 supplies the target type, and slot 2 holds
        // the MdFile, whereas in CLASS_ERROR slot 2 is the name String.
        PsiField modelPsiField = (PsiField) infos[3];
        PsiField psiField = (PsiField) infos[4];
        MdElement modelField = (MdElement) infos[5];
        //类型被修改，修改本地类型或平台字段类型
        BizWorksTypeCastFix bizWorksTypeCastFix = new BizWorksTypeCastFix(variable, psiField.getType());
        BizworksPlatFormFieldTypeCastFix bizworksPlatFormFieldTypeCastFix = new BizworksPlatFormFieldTypeCastFix(metadata, modelField, modelPsiField, this.getSupportMetaClass());
        return new InspectionGadgetsFix[]{new DelegatingFix(bizWorksTypeCastFix), bizworksPlatFormFieldTypeCastFix};
    }

    /**
     * Metadata class of the inspected model, which is passed to the platform type-cast fix.
     */
    protected abstract Class<? extends MdFile> getSupportMetaClass();
}
