/*
 * Checks the naming conventions of BizWorks metadata in classes that carry a type-level metadata
 * annotation. The class name must start with an uppercase letter. Annotated fields, annotated
 * methods and every parameter of an annotated method must start with a lowercase letter, with only
 * letters and digits after. Each violation registers the element together with a suggested name.
 * buildErrorString uses the element to choose a message by its kind, and buildFixes turns the same
 * pair into a rename quick fix.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.basic;

import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation;
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.MdFileAnno;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.inspection.BaseBasicInspection;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.BizWorksRenameFix;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.QuickFixBundle;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;
import com.siyeh.ig.BaseInspectionVisitor;
import com.siyeh.ig.DelegatingFix;
import com.siyeh.ig.InspectionGadgetsFix;

import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class AbstractCheckNameSpecificationInspection extends BaseBasicInspection {
    @NotNull
    @InspectionMessage
    @Override
    protected String buildErrorString(Object... infos) {
        // The message key is chosen by the kind of element at index 0; any other kind yields an
        // empty message.
        if (infos[0] instanceof PsiClass) {
            return QuickFixBundle.message("platform.specifications.class.name.error", ((PsiClass) infos[0]).getName());
        } else if (infos[0] instanceof PsiMethod) {
            return QuickFixBundle.message("platform.specifications.method.name.error", ((PsiMethod) infos[0]).getName());
        } else if (infos[0] instanceof PsiField) {
            return QuickFixBundle.message("platform.specifications.field.name.error", ((PsiField) infos[0]).getName());
        } else if (infos[0] instanceof PsiParameter) {
            return QuickFixBundle.message("platform.specifications.param.name.error", ((PsiParameter) infos[0]).getName());
        } else {
            return "";
        }
    }

    @Override
    public BaseInspectionVisitor buildVisitor() {
        return new AbstractCheckNameSpecificationVisitor();
    }

    @Override
    protected InspectionGadgetsFix @NotNull [] buildFixes(Object... infos) {
        // infos[1] is the suggested name.
        BizWorksRenameFix renameElementFix = new BizWorksRenameFix((PsiNamedElement) infos[0], (String) infos[1]);
        // DelegatingFix adapts the rename fix to the InspectionGadgetsFix array this method must
        // return.
        return new InspectionGadgetsFix[]{new DelegatingFix(renameElementFix)};
    }

    public static class AbstractCheckNameSpecificationVisitor extends BaseInspectionVisitor {
        /**
         * First character A-Z, then only ASCII letters and digits; underscores, dollar signs and
         * non-ASCII letters all fail, so "Order_Item" is rejected.
         */
        private static final Pattern UPPER_NAME = Pattern.compile("[A-Z][a-zA-Z0-9]*");

        /**
         * Same shape with a lowercase first letter, so "orderId" passes and "OrderId" or
         * "order_id" fail.
         */
        private static final Pattern LOWER_NAME = Pattern.compile("[a-z][a-zA-Z0-9]*");

        public static final Pattern RESOURCE_NAME_PATTERN = Pattern.compile("[a-zA-Z][a-zA-Z0-9]*");

        /**
         * 是否是大写命名方式
         *
         * @param name 被校验的值
         * @return 是否符合
         */
        public static boolean isUpperName(String name) {
            // A null name returns false instead of throwing.
            return name != null && UPPER_NAME.matcher(name).matches();
        }

        /**
         * 是否是首字母小写命名方式
         *
         * @param name 被校验的值
         * @return 是否符合
         */
        public static boolean isLowerName(String name) {
            return name != null && LOWER_NAME.matcher(name).matches();
        }

        @Override
        public void visitClass(PsiClass psiClass) {
            super.visitClass(psiClass);
            Project project = psiClass.getProject();
            if (!bizworksEnable(project)) {
                return;
            }
            // 类校验需要首字母大写，变量方法校验需要首字母小写
            MdFileAnno mdFileAnno = checkAnnotationExist(psiClass);
            if (mdFileAnno != null) {
                String className = psiClass.getName(); // 获取类名
                assert className != null;
                char firstLetter = className.charAt(0); // 获取首字母
                String firstLetterString = String.valueOf(firstLetter);
                // Example: "orderItem" fails the pattern and is reported with the suggestion
                // "OrderItem".
                if (!isUpperName(className)) {
                    String upperFirstLetter = firstLetterString.toUpperCase();
                    // The first character is replaced directly, whatever character it is.
                    String newClassName = upperFirstLetter + className.substring(1);
                    registerClassError(psiClass, new Object[]{psiClass, newClassName});
                }
                // 首字母小写
                PsiField[] fields = psiClass.getFields(); // 获取所有field
                for (PsiField field : fields) {
                    // Only fields with the FIELD annotation are checked; "OrderId" is reported
                    // with the suggestion "orderId".
                    if (field.hasAnnotation(BizWorksAnnotation.FIELD.getFqn())) {
                        String fieldName = field.getName();
                        char fieldFirstLetter = fieldName.charAt(0); // 获取首字母
                        String fieldFirstLetterString = String.valueOf(fieldFirstLetter);
                        if (!isLowerName(fieldName)) {
                            String toLowerCase = fieldFirstLetterString.toLowerCase();
                            String newFieldName = toLowerCase + fieldName.substring(1);
                            registerFieldError(field, new Object[]{field, newFieldName});
                        }
                    }
                }
                PsiMethod[] methods = psiClass.getMethods();
                for (PsiMethod method : methods) {
                    // Methods without the METHOD annotation are skipped together with all of their
                    // parameters.
                    if (method.hasAnnotation(BizWorksAnnotation.METHOD.getFqn())) {
                        String methodName = method.getName();
                        char methodFirstLetter = methodName.charAt(0); // 获取首字母
                        String methodFirstLetterString = String.valueOf(methodFirstLetter);
                        if (!isLowerName(methodName)) {
                            String toLowerCase = methodFirstLetterString.toLowerCase();
                            String newMethodName = toLowerCase + methodName.substring(1);
                            registerMethodError(method, new Object[]{method, newMethodName});
                        }
                        PsiParameterList parameterList = method.getParameterList();
                        // Methods with no parameters skip the loop.
                        if (parameterList != null && !parameterList.isEmpty()) {
                            // 方法参数首字母小写
                            for (PsiParameter parameter : parameterList.getParameters()) {
                                String parameterName = parameter.getName();
                                // Parameters need no annotation of their own; every parameter of
                                // an annotated method is checked.
                                if (!isLowerName(parameterName)) {
                                    PsiIdentifier nameIdentifier = parameter.getNameIdentifier();
                                    if (nameIdentifier != null) {
                                        // The problem is placed on the name identifier but carries
                                        // the parameter at index 0, so the message uses the
                                        // parameter key and the rename fix targets the parameter;
                                        // a parameter without an identifier is not reported.
                                        registerError(nameIdentifier, new Object[]{parameter, parameterName.substring(0, 1).toLowerCase() + parameterName.substring(1)});
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Linear scan of the type annotations in list order; returning null makes visitClass skip
         * the class.
         */
        private MdFileAnno checkAnnotationExist(PsiClass psiClass) {
            List<MdFileAnno> mdFileAnnos = MdFileAnno.TYPE_META_ANNOS;
            for (MdFileAnno mdFileAnno : mdFileAnnos) {
                if (psiClass.hasAnnotation(mdFileAnno.fqn)) {
                    return mdFileAnno;
                }
            }
            return null;
        }
    }
}
