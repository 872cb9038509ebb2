/*
 * Flags BizWorks metadata whose names or texts are too long, inside classes that carry one of the
 * type-level annotations listed in MdFileAnno.TYPE_META_ANNOS. The visitor walks the class, its
 * methods, their parameters and its fields. For each metadata annotation it measures the declared
 * name, desc and value attributes, then the Java identifier, then the presentable type text. A
 * problem is registered whenever a length is strictly over its limit. Each problem carries either
 * the element, the offending text and the limit, or only the limit for type problems, and
 * buildErrorString picks the message from that shape; no quick fixes are offered.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.basic;

import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation;
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.MdFileAnno;
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.inspection.BaseBasicInspection;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.QuickFixBundle;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
import com.siyeh.ig.BaseInspectionVisitor;
import com.siyeh.ig.InspectionGadgetsFix;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AbstractCheckMetadataNameLengthInspection extends BaseBasicInspection {

    /**
     * Limit for Java identifiers (class, method, parameter and field names) and for the type text
     * built in checkType; a name of 81 characters is reported, one of exactly 80 passes.
     */
    private static final int CODE_NAME_LENGTH = 80;

    /**
     * Limit for the name attribute of every metadata annotation kind checked below.
     */
    public static final int DISPLAY_NAME_LENGTH = 100;

    /**
     * Limit shared by both the desc and the value attributes.
     */
    public static final int DESC_LENGTH = 255;

    @NotNull
    @InspectionMessage
    @Override
    protected String buildErrorString(Object... infos) {
        // A lone numeric argument comes only from checkType, which registers just the limit; every
        // other registration passes element, offending text and limit, so index 1 is the text and
        // index 2 the limit.
        if (infos.length == 1 && (infos[0] instanceof Number)) {
            return QuickFixBundle.message("type.length.error", infos[0]);
        }
        String name = (String) infos[1];
        Integer length = (Integer) infos[2];
        return QuickFixBundle.message("name.length.error", name, length);
    }

    @Override
    public BaseInspectionVisitor buildVisitor() {
        return new AbstractCheckNameLengthVisitor();
    }

    @Override
    protected InspectionGadgetsFix @NotNull [] buildFixes(Object... infos) {
        // Empty array, so these problems are shown without any quick fix.
        return new InspectionGadgetsFix[0];
    }

    public static class AbstractCheckNameLengthVisitor extends BaseInspectionVisitor {
        @Override
        public void visitClass(PsiClass psiClass) {
            super.visitClass(psiClass);
            Project project = psiClass.getProject();
            // Nothing is measured when bizworksEnable returns false for the project.
            if (!bizworksEnable(project)) {
                return;
            }
            // Only classes with one of the type metadata annotations are inspected; the first
            // match in list order decides whose attributes are read.
            MdFileAnno mdFileAnno = checkAnnotationExist(psiClass);
            if (mdFileAnno != null) {
                PsiAnnotation annotation = psiClass.getAnnotation(mdFileAnno.fqn);
                assert annotation != null;
                PsiAnnotationMemberValue name = annotation.findDeclaredAttributeValue("name");
                // Only explicitly declared attributes are checked, so defaults are never measured.
                // A string literal is measured by its value, without the quotes. A constant
                // reference is measured by its reference text, not its value.
                if (name != null && !"".equals(name.getText())) {
                    if (valueLength(name) > DISPLAY_NAME_LENGTH) {
                        // The message shows the raw source text, quotes included for a literal,
                        // while the comparison used the unquoted length: a 101-character literal
                        // gives 101 > 100 and is reported with its 103-character quoted text and
                        // limit 100.
                        registerClassError(psiClass, new Object[]{psiClass, name.getText(), DISPLAY_NAME_LENGTH});
                    }
                }
                PsiAnnotationMemberValue desc = annotation.findDeclaredAttributeValue("desc");
                if (desc != null && !"".equals(desc.getText())) {
                    if (valueLength(desc) > DESC_LENGTH) {
                        registerClassError(psiClass, new Object[]{psiClass, desc.getText(), DESC_LENGTH});
                    }
                }
                PsiAnnotationMemberValue value = annotation.findDeclaredAttributeValue("value");
                if (value != null && !"".equals(value.getText())) {
                    if (valueLength(value) > DESC_LENGTH) {
                        registerClassError(psiClass, new Object[]{psiClass, value.getText(), DESC_LENGTH});
                    }
                }
                String className = psiClass.getName();
                assert className != null;
                // The identifier is checked whether or not any attribute was declared on the
                // annotation.
                if (className.length() > CODE_NAME_LENGTH) {
                    registerClassError(psiClass, new Object[]{psiClass, className, CODE_NAME_LENGTH});
                }

                PsiMethod[] methods = psiClass.getMethods();
                // Each method goes through two independent checks: its own METHOD annotation if
                // present, then its parameters, which are handled even when the method itself is
                // not annotated.
                for (PsiMethod method : methods) {
                    if (method.hasAnnotation(BizWorksAnnotation.METHOD.getFqn())) {
                        PsiAnnotation methodAnnotation = method.getAnnotation(BizWorksAnnotation.METHOD.getFqn());
                        assert methodAnnotation != null;
                        PsiAnnotationMemberValue methodAnnotationName = methodAnnotation.findDeclaredAttributeValue("name");
                        if (methodAnnotationName != null && !"".equals(methodAnnotationName.getText())) {
                            if (valueLength(methodAnnotationName) > DISPLAY_NAME_LENGTH) {
                                registerMethodError(method, new Object[]{method, methodAnnotationName.getText(), DISPLAY_NAME_LENGTH});
                            }
                        }
                        PsiAnnotationMemberValue methodDesc = methodAnnotation.findDeclaredAttributeValue("desc");
                        if (methodDesc != null && !"".equals(methodDesc.getText())) {
                            if (valueLength(methodDesc) > DESC_LENGTH) {
                                registerMethodError(method, new Object[]{method, methodDesc.getText(), DESC_LENGTH});
                            }
                        }
                        PsiAnnotationMemberValue methodValue = methodAnnotation.findDeclaredAttributeValue("value");
                        if (methodValue != null && !"".equals(methodValue.getText())) {
                            if (valueLength(methodValue) > DESC_LENGTH) {
                                registerMethodError(method, new Object[]{method, methodValue.getText(), DESC_LENGTH});
                            }
                        }
                        String methodName = method.getName();
                        if (methodName.length() > CODE_NAME_LENGTH) {
                            registerMethodError(method, new Object[]{method, methodName, CODE_NAME_LENGTH});
                        }
                        // Constructors have no return type element, so checkType returns early for
                        // them.
                        checkType(method.getReturnTypeElement(), method.getReturnType());
                    }
                    // This loop runs for every method of the class, annotated or not.
                    PsiParameter[] parameters = method.getParameterList().getParameters();
                    for (PsiParameter parameter : parameters) {
                        if (parameter.hasAnnotation(BizWorksAnnotation.PARAMETER.getFqn())) {
                            PsiAnnotation parameterAnnotation = parameter.getAnnotation(BizWorksAnnotation.PARAMETER.getFqn());
                            assert parameterAnnotation != null;
                            PsiAnnotationMemberValue paramAnnoName = parameterAnnotation.findDeclaredAttributeValue("name");
                            if (paramAnnoName != null && !"".equals(paramAnnoName.getText())) {
                                if (valueLength(paramAnnoName) > DISPLAY_NAME_LENGTH) {
                                    // Parameter problems are registered on the enclosing method,
                                    // so the highlight lands on the method rather than on the
                                    // parameter.
                                    registerMethodError(method, new Object[]{method, paramAnnoName.getText(), DISPLAY_NAME_LENGTH});
                                }
                            }
                            PsiAnnotationMemberValue paramDesc = parameterAnnotation.findDeclaredAttributeValue("desc");
                            if (paramDesc != null && !"".equals(paramDesc.getText())) {
                                if (valueLength(paramDesc) > DESC_LENGTH) {
                                    registerMethodError(method, new Object[]{method, paramDesc.getText(), DESC_LENGTH});
                                }
                            }
                            PsiAnnotationMemberValue paramValue = parameterAnnotation.findDeclaredAttributeValue("value");
                            if (paramValue != null && !"".equals(paramValue.getText())) {
                                if (valueLength(paramValue) > DESC_LENGTH) {
                                    registerMethodError(method, new Object[]{method, paramValue.getText(), DESC_LENGTH});
                                }
                            }
                            String parameterName = parameter.getName();
                            if (parameterName.length() > CODE_NAME_LENGTH) {
                                registerMethodError(method, new Object[]{method, parameterName, CODE_NAME_LENGTH});
                            }
                        }
                        // Outside the PARAMETER check, so the type of every parameter of every
                        // method is measured, annotated or not.
                        checkType(parameter.getTypeElement(), parameter.getType());
                    }
                }

                PsiField[] fields = psiClass.getFields();
                for (PsiField field : fields) {
                    // Fields without the FIELD annotation are skipped entirely, their types
                    // included.
                    if (field.hasAnnotation(BizWorksAnnotation.FIELD.getFqn())) {
                        PsiAnnotation fieldAnnotation = field.getAnnotation(BizWorksAnnotation.FIELD.getFqn());
                        assert fieldAnnotation != null;
                        PsiAnnotationMemberValue fieldAnnoName = fieldAnnotation.findDeclaredAttributeValue("name");
                        if (fieldAnnoName != null && !"".equals(fieldAnnoName.getText())) {
                            if (valueLength(fieldAnnoName) > DISPLAY_NAME_LENGTH) {
                                registerFieldError(field, new Object[]{field, fieldAnnoName.getText(), DISPLAY_NAME_LENGTH});
                            }
                        }
                        PsiAnnotationMemberValue fieldDesc = fieldAnnotation.findDeclaredAttributeValue("desc");
                        if (fieldDesc != null && !"".equals(fieldDesc.getText())) {
                            if (valueLength(fieldDesc) > DESC_LENGTH) {
                                registerFieldError(field, new Object[]{field, fieldDesc.getText(), DESC_LENGTH});
                            }
                        }
                        PsiAnnotationMemberValue fieldValue = fieldAnnotation.findDeclaredAttributeValue("value");
                        if (fieldValue != null && !"".equals(fieldValue.getText())) {
                            if (valueLength(fieldValue) > DESC_LENGTH) {
                                registerFieldError(field, new Object[]{field, fieldValue.getText(), DESC_LENGTH});
                            }
                        }
                        String fieldName = field.getName();
                        if (fieldName.length() > CODE_NAME_LENGTH) {
                            registerFieldError(field, new Object[]{field, fieldName, CODE_NAME_LENGTH});
                        }
                        checkType(field.getTypeElement(), field.getType());
                    }
                }
            }
        }

        /**
         * Measures the type as PsiMetaMapper.fakeName renders its presentable text and reports on
         * the type element itself with only the limit, which buildErrorString maps to the
         * type-length message.
         */
        private void checkType(@Nullable PsiTypeElement psiTypeElement, @Nullable PsiType psiType) {
            if (psiTypeElement == null || psiType == null) {
                return;
            }
            String presentableText = psiType.getPresentableText();
            // A blank presentable text is not measured at all.
            if (presentableText.isBlank()) {
                return;
            }
            String text = PsiMetaMapper.INSTANCE.fakeName(presentableText);
            if (text.length() > CODE_NAME_LENGTH) {
                registerError(psiTypeElement, new Object[]{CODE_NAME_LENGTH});
            }
        }

        /**
         * A string literal counts its value, without quotes and with escapes resolved, so the
         * source "ab\"c" counts 4; anything else, such as a constant reference or a concatenation
         * like "a" + "b", is measured by its source text (9 characters there).
         */
        private static int valueLength(PsiAnnotationMemberValue value) {
            if (value instanceof PsiLiteralExpression
                    && ((PsiLiteralExpression) value).getValue() instanceof String) {
                return ((String) ((PsiLiteralExpression) value).getValue()).length();
            }
            return value.getText().length();
        }

        /**
         * Linear scan in list order; a null result makes visitClass skip the class.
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
