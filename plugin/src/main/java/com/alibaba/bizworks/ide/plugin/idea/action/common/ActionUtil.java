/*
 * Decides whether an annotation-adding action applies to the current Java file, then adds BizWorks
 * metadata annotations to a class, its methods, their parameters and its fields.
 * CodeGenUtils.getAnnoStr builds each annotation's text from a name and description taken from
 * Javadoc, or for classes optionally from an MdFile. The project's PSI element factory parses that
 * text. When the Javadoc-to-annotation setting is on, the full annotation is inserted with a
 * package import; when it is off, only a bare annotation is added by fully qualified name. An
 * existing annotation is replaced only when that setting is on and the annotation lacks a name
 * attribute, and each PSI edit is wrapped in its own WriteCommandAction.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.common;

import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ide.common.utils.CustomConfigServiceI;
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation;
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.MdFileAnno;
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiIgnores;
import com.alibaba.bizworks.ide.plugin.idea.BizWorksProject;
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle;
import com.alibaba.bizworks.sync.core.codegen.CodeGenUtils;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationParameterList;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiImportList;
import com.intellij.psi.PsiImportStatement;
import com.intellij.psi.PsiImportStatementBase;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiNameValuePair;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.javadoc.PsiDocComment;
import com.intellij.psi.javadoc.PsiDocTag;
import com.intellij.util.IncorrectOperationException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ActionUtil {


    // 检查文件已有注解
    public static void checkActionShowHidden(AnActionEvent e, MdFileAnno excludeAnnotation) {
        // Hides the action outright, rather than only disabling it, whenever the file fails the
        // check below; when the file passes, the presentation is left untouched.
        if (!isActionAvailable(e, excludeAnnotation)) {
            Presentation presentation = e.getPresentation();
            presentation.setEnabledAndVisible(false);
        }
    }

    /**
     * Walks every top-level class in the file and returns false at the first one that disqualifies
     * it, so a Java file with no classes counts as available. Example: with shouldMatchAnno
     * DOMAIN_OBJECT, a plain class carrying another entry of TYPE_META_ANNOS yields false, while a
     * plain class carrying only DOMAIN_OBJECT gets through this loop.
     */
    public static boolean isActionAvailable(AnActionEvent e, MdFileAnno shouldMatchAnno) {
        PsiFile psiFile = e.getData(PlatformDataKeys.PSI_FILE);
        Presentation presentation = e.getPresentation();

        // Non-Java files are never eligible, and neither is a null PSI_FILE when no file is in
        // context.
        if (!(psiFile instanceof PsiJavaFile)) {
            return false;
        }
        PsiJavaFile psiJavaFile = (PsiJavaFile) psiFile;
        for (PsiClass aClass : psiJavaFile.getClasses()) {
            // Enums are excluded whatever annotation is requested.
            if (aClass.isEnum()) {
                return false;
            }
            List<MdFileAnno> mdFileAnno = MdFileAnno.TYPE_META_ANNOS;
            // Interfaces cannot become domain, struct or value objects, but other requested
            // annotations may still be added to them.
            if (aClass.isInterface() && (shouldMatchAnno.equals(MdFileAnno.DOMAIN_OBJECT) || shouldMatchAnno.equals(MdFileAnno.STRUCT_OBJECT) ||
                    shouldMatchAnno.equals(MdFileAnno.VALUE_OBJECT))) {
                return false;
            }

            for (MdFileAnno annotationType : mdFileAnno) {
                // A type meta annotation already on the class that differs from the requested one
                // blocks the action.
                if (annotationType != shouldMatchAnno && aClass.hasAnnotation(annotationType.fqn)) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Reads the plugin setting that chooses between full annotations built from Javadoc and bare
     * annotations. The check methods below call this for each class, method, parameter and field,
     * so the setting is read again every time.
     */
    public static Boolean isWriteJavaDocToAnno(PsiElement psiElement) {
        Project project = psiElement.getProject();
        //是否启用了文档写入到注解的功能
        CustomConfigServiceI service = project.getService(CustomConfigServiceI.class);
        return service.booleanValue("configurable.group.bizworks.settings.javadoc.anno.write");
    }

    /**
     * Makes the package of fullyQualifiedName available by adding an on-demand import, unless the
     * file already imports that package on demand or imports the exact class. Example: for
     * a.b.ReturnValue it looks for an import of a.b or of a.b.ReturnValue, and otherwise adds
     * import a.b.*. It edits the import list, so it must run inside a write action.
     */
    public static void addImport(Project project, PsiJavaFile javaFile, String fullyQualifiedName) {

        PsiImportList importList = javaFile.getImportList();
        if (importList == null) {
            return;
        }

        // A name without a dot has no package to import, so nothing is added.
        if (!fullyQualifiedName.contains(".")) {
            return;
        }
        String substring = fullyQualifiedName.substring(0, fullyQualifiedName.lastIndexOf("."));
        for (PsiImportStatementBase importStatement : importList.getAllImportStatements()) {
            // An import statement without a reference makes requireNonNull throw a
            // NullPointerException here.
            String impQualifiedName = Objects.requireNonNull(importStatement.getImportReference()).getQualifiedName();
            if (substring.equals(impQualifiedName)) {
                return;
            }
            if (fullyQualifiedName.equals(importStatement.getImportReference().getQualifiedName())) {
                return;
            }
        }

        // It always imports the whole package, never the single class.
        PsiImportStatement importStatementOnDemand = getFactory(project).createImportStatementOnDemand(substring);

        importList.add(importStatementOnDemand);
    }

    /**
     * @param metadata        元模型
     * @param isDownloadModel 是否是根据Metadata文件进行注解填充
     */
    public static String checkClassAnnotation(PsiClass aClass, Project project, PsiJavaFile javaFile, String name, Boolean isDownloadModel, MdFile metadata) {
        // The empty string marks the case where no type meta annotation was found; it is compared
        // below with the result of checkClassAnnotationExist.
        String info = "";
        Map<String, String> fromDoc;
        // Normally the name and description come from the class Javadoc. When filling from a
        // downloaded model they come from the MdFile's display name and description, so metadata
        // must be non-null in that case.
        if (!isDownloadModel) {
            fromDoc = JavaDocUtil.getClassNameAndDescFromDoc(aClass);
        } else {
            fromDoc = new HashMap<>();
            fromDoc.put("name", metadata.getDisplayName());
            fromDoc.put("desc", metadata.getDescription());
        }
        String annotationString = CodeGenUtils.getAnnoStr(name,fromDoc);

        // The annotation text is parsed under a read action. Malformed text makes
        // createAnnotationFromText throw here, before any edit is made.
        PsiAnnotation newAnnotation = ReadAction.compute(() -> getFactory(project).createAnnotationFromText(annotationString, null));

        PsiModifierList modifierList = aClass.getModifierList();
        //检查是否已经有注解
        String existMessage = checkClassAnnotationExist(aClass, info);
        //项目内不存在注解
        if (info.equals(existMessage)) {
            // No type meta annotation exists yet. With the Javadoc setting on, the full annotation
            // and its package import are inserted; otherwise only a bare annotation named by name
            // is added.
            if (isWriteJavaDocToAnno(aClass)) {
                addAnnotation(modifierList, project, javaFile, name, newAnnotation);
            } else {
                WriteCommandAction.runWriteCommandAction(project, () -> {
                    Objects.requireNonNull(aClass.getModifierList()).addAnnotation(name);
                });
            }
            // The message uses the simple name, so a.b.DomainObject becomes DomainObject.
            info = MsgBundle.message("annotation.add", aClass.getName(), name.substring(name.lastIndexOf(".") + 1));
        }
        //项目内已经存在注解
        else {
            // Some type meta annotation is present, and it may differ from name. Only an
            // annotation matching name is refreshed, and only when the Javadoc setting is on.
            info = existMessage;
            PsiAnnotation annotation = aClass.getAnnotation(name);

            //更新注解
            if (annotation != null) {
                if (isWriteJavaDocToAnno(aClass)) {
                    info = setAnnotationNameAndDesc(annotation, newAnnotation, modifierList, project, info);
                }
            }
            // The class name goes in front of whichever message applies, either the
            // existing-annotation message or the update message after a replacement.
            info = aClass.getName() + info;
        }
        // Every result ends with a newline, so results for several classes can be joined line by
        // line.
        info += "\n";
        return info;
    }


    private static String getReturnStringFromJavaDoc(PsiDocComment docComment, String returnValue) {
        if (docComment == null) {
            return CodeGenUtils.getAnnoStr("com.alibaba.bizworks.core.specification.ReturnValue", returnValue);
        }
        PsiDocTag[] returns = docComment.findTagsByName("return");
        StringBuilder returnVal = new StringBuilder();
        if (returns.length != 0) {
            for (PsiDocTag returnTag : returns) {
                PsiElement[] dataElements = returnTag.getDataElements();
                for (PsiElement dataElement : dataElements) {
                    returnVal.append(dataElement.getText());
                }
            }
            return CodeGenUtils.getAnnoStr("com.alibaba.bizworks.core.specification.ReturnValue",returnVal.toString());
        }
        return CodeGenUtils.getAnnoStr("com.alibaba.bizworks.core.specification.ReturnValue",returnValue);
    }

    /**
     * For each method that is neither filtered nor ignored, it ensures a ReturnValue annotation,
     * then adds or refreshes the Method annotation, then does the same with a Parameter annotation
     * on each parameter. Each step checks for an existing annotation first, so a second run does
     * not add duplicates.
     */
    public static void checkMethodAnnotation(List<PsiMethod> methods, Project project, PsiJavaFile javaFile, PsiClass psiClass) {
        for (PsiMethod psiMethod : methods) {
            boolean flag = true;
            // The filtered-name list is rebuilt for every method, and matching is by name only, so
            // all overloads of a filtered name are skipped.
            List<String> filterMethods = FilterUtil.filterMethods(psiClass);
            for (String methodName : filterMethods) {
                if (psiMethod.getName().equals(methodName)) {
                    flag = false;
                }
            }
            boolean ignore;
            ignore = PsiIgnores.INSTANCE.isIgnore(psiMethod);
            if (flag && !ignore ) {
                PsiDocComment docComment = psiMethod.getDocComment();
                Map<String, String> fromDoc = JavaDocUtil.getMethodNameAndDescFromDoc(psiMethod);
                // The method name becomes the code value of the Method annotation, next to the
                // Javadoc name and description.
                fromDoc.put("code", psiMethod.getName());

                String annotationString = CodeGenUtils.getAnnoStr("Method",fromDoc);

                PsiAnnotation newAnnotation = JavaPsiFacade.getInstance(project).getElementFactory()
                        .createAnnotationFromText(annotationString, null);

                PsiModifierList modifierList = psiMethod.getModifierList();
                //方法区分retrun或无return值进行不同的添加操作
                if (!"void".equals(psiMethod.getReturnType().getPresentableText())) {//有return值
                    if (!modifierList.hasAnnotation(BizWorksAnnotation.RETURN_VALUE.getFqn())) {
                        if (isWriteJavaDocToAnno(psiMethod)) {
                            String returnValueString = getReturnStringFromJavaDoc(docComment, psiMethod.getReturnType().getPresentableText());
                            PsiAnnotation returnValueAnnotation = getFactory(project).createAnnotationFromText(returnValueString, null);
                            WriteCommandAction.runWriteCommandAction(project, () -> {
                                addImport(project, javaFile, BizWorksAnnotation.RETURN_VALUE.getFqn());
                                try {
                                    // Inserting before the first child puts the annotation at the
                                    // front of the modifiers. If the PSI rejects it, the error is
                                    // only printed and the loop continues.
                                    modifierList.addBefore(returnValueAnnotation, modifierList.getFirstChild());
                                } catch (IncorrectOperationException ex) {
                                    System.out.println("-----" + ex.getMessage());
                                }
                            });
                        } else {
                            WriteCommandAction.runWriteCommandAction(project, () -> {
                                psiMethod.getModifierList().addAnnotation(BizWorksAnnotation.RETURN_VALUE.getFqn());
                            });
                        }
                    }
                } else {//无return值
                    if (!modifierList.hasAnnotation(BizWorksAnnotation.RETURN_VALUE.getFqn())) {
                        WriteCommandAction.runWriteCommandAction(project, () -> {
                            psiMethod.getModifierList().addAnnotation(BizWorksAnnotation.RETURN_VALUE.getFqn());
                        });
                    }
                }

                // An existing Method annotation is replaced only when the Javadoc setting is on
                // and the annotation has no name attribute. A missing one is added, either in full
                // or bare depending on that setting.
                if (psiMethod.hasAnnotation(BizWorksAnnotation.METHOD.getFqn())) {
                    PsiAnnotation annotation = psiMethod.getAnnotation(BizWorksAnnotation.METHOD.getFqn());
                    if (annotation != null) {
                        if (isWriteJavaDocToAnno(psiMethod)) {
                            setAnnotationNameAndDesc(annotation, newAnnotation, modifierList, project, "");
                        }
                    }
                } else {
                    if (isWriteJavaDocToAnno(psiMethod)) {
                        addAnnotation(modifierList, project, javaFile, BizWorksAnnotation.METHOD.getFqn(), newAnnotation);
                    } else {
                        WriteCommandAction.runWriteCommandAction(project, () -> {
                            psiMethod.getModifierList().addAnnotation(BizWorksAnnotation.METHOD.getFqn());
                        });
                    }
                }
                // Parameters follow the same add-or-refresh rules as methods, each using its own
                // Javadoc entry.
                PsiParameter[] parameters = psiMethod.getParameterList().getParameters();
                for (PsiParameter parameter : parameters) {
                    Map<String, String> parameterNameAndDescFromDoc = JavaDocUtil.getParameterNameAndDescFromDoc(psiMethod, parameter);
                    String paramAnnotationString = CodeGenUtils.getAnnoStr("Parameter",parameterNameAndDescFromDoc);
                    PsiAnnotation paramAnnotation = getFactory(project).createAnnotationFromText(paramAnnotationString, null);
                    PsiModifierList paramModifierList = parameter.getModifierList();

                    boolean res = parameter.hasAnnotation(BizWorksAnnotation.PARAMETER.getFqn());
                    if (!res) {
                        if (isWriteJavaDocToAnno(parameter)) {
                            addAnnotation(paramModifierList, project, javaFile, BizWorksAnnotation.PARAMETER.getFqn(), paramAnnotation);
                        } else {
                            WriteCommandAction.runWriteCommandAction(project, () -> {
                                Objects.requireNonNull(parameter.getModifierList()).addAnnotation(BizWorksAnnotation.PARAMETER.getFqn());
                            });
                        }
                    } else {
                        PsiAnnotation annotation = parameter.getAnnotation(BizWorksAnnotation.PARAMETER.getFqn());
                        if (annotation != null) {
                            if (isWriteJavaDocToAnno(parameter)) {
                                setAnnotationNameAndDesc(annotation, paramAnnotation, paramModifierList, project, "");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds or refreshes the Field annotation on each field, using the same setting-driven rules as
     * methods. Filtered names come from each field's own containing class, so one list may mix
     * fields from different classes.
     */
    public static void checkFieldAnnotation(List<PsiField> psiFieldList, Project project, PsiJavaFile javaFile) {
        for (PsiField psiField : psiFieldList) {
            PsiClass psiClass = psiField.getContainingClass();
            boolean flag = true;
            assert psiClass != null;
            List<String> filterFieldsName = FilterUtil.filterFields(psiClass);
            for (String filterFieldName : filterFieldsName) {
                if (psiField.getName().equals(filterFieldName)) {
                    flag = false;
                }
            }
            boolean ignore = PsiIgnores.INSTANCE.isIgnore(psiField,true);
            if (flag && !ignore) {

                Map<String, String> fromDoc = JavaDocUtil.getFieldNameAndDescFromDoc(psiField);

                String annotationString = CodeGenUtils.getAnnoStr("Field",fromDoc);
                PsiAnnotation newAnnotation = getFactory(project).createAnnotationFromText(annotationString, null);
                PsiModifierList modifierList = psiField.getModifierList();
                // An existing Field annotation is refreshed only when it lacks a name attribute
                // and the setting is on; otherwise a full or bare one is added.
                if (psiField.hasAnnotation(BizWorksAnnotation.FIELD.getFqn())) {
                    PsiAnnotation annotation = psiField.getAnnotation(BizWorksAnnotation.FIELD.getFqn());
                    if (annotation != null) {
                        if (isWriteJavaDocToAnno(psiField)) {
                            setAnnotationNameAndDesc(annotation, newAnnotation, modifierList, project, "");
                        }
                    }
                } else {
                    if (isWriteJavaDocToAnno(psiField)) {
                        addAnnotation(modifierList, project, javaFile, BizWorksAnnotation.FIELD.getFqn(), newAnnotation);
                    } else {
                        WriteCommandAction.runWriteCommandAction(project, () -> {
                            Objects.requireNonNull(psiField.getModifierList()).addAnnotation(BizWorksAnnotation.FIELD.getFqn());
                        });
                    }
                }
            }
        }
    }


    /**
     * Returns the existence message for the last type meta annotation found on the class, or
     * returns info unchanged when there is none. Callers pass an empty string so they can detect
     * the no-annotation case.
     */
    private static String checkClassAnnotationExist(PsiClass aClass, String info) {
        List<MdFileAnno> mdFileAnno = MdFileAnno.TYPE_META_ANNOS;
        for (MdFileAnno annotationType : mdFileAnno) {
            if (aClass.hasAnnotation(annotationType.fqn)) {
                info = MsgBundle.message("annotation.exist",annotationType.getShortFqn());
            }
        }
        return info;
    }

    /**
     * Adds the import and inserts the annotation inside one write command. An
     * IncorrectOperationException from the insert is printed rather than thrown, and the import
     * remains added.
     */
    private static void addAnnotation(PsiModifierList modifierList, Project project, PsiJavaFile javaFile, String name, PsiAnnotation newAnnotation) {
        WriteCommandAction.runWriteCommandAction(project, () -> {
            assert modifierList != null;
            addImport(project, javaFile, name);
            try {
                modifierList.addBefore(newAnnotation, modifierList.getFirstChild());
            } catch (IncorrectOperationException e) {
                System.out.println("-----" + e.getMessage());
            }
        });
    }

    /**
     * Replaces annotation with newAnnotation when it has no attributes or no attribute called
     * name, and returns an update message. An annotation that already has a name attribute is kept
     * unchanged, and info is returned as passed in.
     */
    private static String setAnnotationNameAndDesc(PsiAnnotation annotation, PsiAnnotation newAnnotation, PsiModifierList modifierList, Project project, String info) {
        boolean flag = false;
        PsiAnnotationParameterList parameterList = annotation.getParameterList();
        PsiNameValuePair[] attributes = parameterList.getAttributes();
        if (attributes.length == 0) {
            WriteCommandAction.runWriteCommandAction(project, annotation::delete);
        } else {
            for (PsiNameValuePair attribute : attributes) {
                if ("name".equals(attribute.getName())) {
                    flag = true;
                }
            }
        }

        if (!flag) {
            // The delete and the insert run as separate write commands. The new annotation goes to
            // the front of modifierList, so it may end up in a different position among the
            // annotations.
            WriteCommandAction.runWriteCommandAction(project, annotation::delete);

            WriteCommandAction.runWriteCommandAction(project, () -> {
                modifierList.addBefore(newAnnotation, modifierList.getFirstChild());
            });
            // The message uses the short name between the @ and the first parenthesis, so
            // @Field(name = "x") gives Field; text without arguments is used whole.
            String text = annotation.getText();
            if (text.contains("(")) {
                info = MsgBundle.message("annotation.update",text.substring(text.indexOf("@") + 1,text.indexOf("(")));
            } else {
                info = MsgBundle.message("annotation.update",text);
            }
        }
        return info;
    }

    /**
     * All annotation and import PSI is created through the project-level factory that
     * BizWorksProject holds.
     */
    public static  PsiElementFactory getFactory(Project project) {
        return BizWorksProject.getInstance(project).getElementFactory();
    }

}
