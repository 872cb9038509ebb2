/*
 * Flags methods in a BizWorks metadata-annotated class whose @Method code clashes with another's,
 * or, for methods without a code, whose names clash. The visitor checks the project setting and
 * the class annotation, sorts @Method methods into coded and uncoded groups, counts each value
 * with checkDuplicate and reports each clashing method through registerMethodError. The reported
 * infos are a kind flag (0 for a code clash, 1 for a name clash), the method and the clashing
 * value. buildErrorString reads them back to build the message, and buildFixes reads them to offer
 * changing the code, deleting the method or renaming it.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.basic;

import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation;
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.MdFileAnno;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.inspection.BaseBasicInspection;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.BizWorksDeleteMethodAndReturnValueFix;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.BizWorksRenameFix;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.BizWorksSetAnnoValueFix;
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.QuickFixBundle;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.siyeh.ig.BaseInspectionVisitor;
import com.siyeh.ig.DelegatingFix;
import com.siyeh.ig.InspectionGadgetsFix;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * @description: 检查同一类中是否存在code相同的方法
 */
public class MethodOverloadInspection extends BaseBasicInspection {
    @Override
    protected @NotNull
    @InspectionMessage String buildErrorString(Object... infos) {
        // infos come from registerMethodError in the visitor: index 0 is the kind flag, index 1
        // the method, index 2 the code or name that clashed.
        Integer info = (Integer) infos[0];
        PsiMethod psiMethod = (PsiMethod) infos[1];
        if (info == 0) {
            return QuickFixBundle.message("method.code.overload.error", psiMethod.getName());
        } else if (info == 1) {
            return QuickFixBundle.message("method.codeName.overload.error", psiMethod.getName());
        }
        // Reached only for a flag other than 0 or 1, which the visitor never passes.
        return "未知异常";
    }

    @Override
    public BaseInspectionVisitor buildVisitor() {
        return new MethodOverloadVisitor();
    }

    @Override
    protected InspectionGadgetsFix @NotNull [] buildFixes(Object... infos) {
        PsiMethod info = (PsiMethod) infos[1];
        String methodCodeName = (String) infos[2];
        // The visitor only reports methods carrying @Method, so the empty array is returned only
        // when that annotation is absent at fix time.
        PsiAnnotation annotation = info.getAnnotation(BizWorksAnnotation.METHOD.getFqn());
        //修改code
        if (annotation != null) {
            //修改Code
            BizWorksSetAnnoValueFix bizWorksSetAnnoValueFix = new BizWorksSetAnnoValueFix(annotation, "code", methodCodeName+"Rename");
            //删除方法
            BizWorksDeleteMethodAndReturnValueFix deleteElementFix = new BizWorksDeleteMethodAndReturnValueFix(info);
            //修改方法名称
            BizWorksRenameFix renameElementFix = new BizWorksRenameFix(info, info.getName()+"Rename");
            // Each fix derives a new value by suffixing, e.g. code pay becomes payRename and
            // method pay becomes payRename; each is wrapped in DelegatingFix to fit the
            // InspectionGadgetsFix array.
            return new InspectionGadgetsFix[]{new DelegatingFix(bizWorksSetAnnoValueFix), new DelegatingFix(deleteElementFix),new DelegatingFix(renameElementFix)};
        }
        return new InspectionGadgetsFix[0];
    }


    public static class MethodOverloadVisitor extends BaseInspectionVisitor {
        @Override
        public void visitClass(PsiClass psiClass) {
            super.visitClass(psiClass);
            Project project = psiClass.getProject();
            //如果没启用BizWorks，则不进行检查
            if (!BaseBasicInspection.bizworksEnable(project)) {
                return;
            }
            //判断类是否声明元数据注解
            MdFileAnno mdFileAnno = checkAnnotationExist(psiClass);
            if (Objects.nonNull(mdFileAnno)) {
                PsiMethod[] methods = psiClass.getMethods();
                if (methods.length == 0) {
                    return;
                }
                //拥有code属性的方法的集合
                ArrayList<PsiMethod> codeNameMethods = new ArrayList<>();
                //所有方法的code或名称的集合
                ArrayList<String> codeNameMethodsName = new ArrayList<>();
                //不存在code属性的方法集合
                ArrayList<PsiMethod> noCodeNameMethods = new ArrayList<>();
                //不存在code属性的方法名称集合
                ArrayList<String> noCodeNameMethodsName = new ArrayList<>();

                //遍历找到所有拥有@Method注解的方法
                for (PsiMethod method : methods) {
                    //method是否有@Method注解
                    if (method.hasAnnotation(BizWorksAnnotation.METHOD.getFqn())) {
                        //获取@Method注解中的code属性
                        PsiAnnotation annotation = method.getAnnotation(BizWorksAnnotation.METHOD.getFqn());
                        // hasAnnotation was checked just above, so annotation is non-null here;
                        // the raw text of the code value keeps its quotes, which are stripped
                        // before it is stored.
                        PsiAnnotationMemberValue codeName = annotation.findDeclaredAttributeValue("code");
                        if (Objects.nonNull(codeName) && !codeName.getText().isEmpty()) {
                            //存在code，并且不为空的方法集合
                            codeNameMethods.add(method);
                            codeNameMethodsName.add(codeName.getText().replace("\"", ""));
                        } else {
                            //说明没有设定方法的code，将方法名称设置为code
                            noCodeNameMethods.add(method);
                            // The name goes into both lists: noCodeNameMethodsName for the
                            // name-clash pass, and codeNameMethodsName so that a code equal to an
                            // uncoded method's name also counts as a clash.
                            noCodeNameMethodsName.add(method.getName());
                            //对所有method的code或者name进行重复性校验

                            codeNameMethodsName.add(method.getName());
                        }
                    }
                }

                //拥有code属性的方法进行比较
                List<String> codeNameCollect = codeNameMethodsName.stream().distinct().collect(Collectors.toList());
                // Example: a method pay with code pay and an uncoded overload pay give
                // codeNameMethodsName [pay, pay]; the count is 2, but only the coded method is
                // flagged here because this loop walks codeNameMethods alone, and the uncoded one
                // is flagged below only if another uncoded method shares its name.
                codeNameCollect.forEach(c -> {
                    //检测是否有重复code
                    Boolean checkDuplicate = checkDuplicate(codeNameMethodsName, c);
                    if (checkDuplicate) {
                        codeNameMethods.forEach(m -> {
                            PsiAnnotation annotation = m.getAnnotation(BizWorksAnnotation.METHOD.getFqn());
                            PsiAnnotationMemberValue code = annotation.findDeclaredAttributeValue("code");
                            // The code is read again because codeNameMethods is not index-aligned
                            // with codeNameMethodsName, which also holds names of uncoded methods.
                            if (Objects.nonNull(code) && !code.getText().isEmpty() && code.getText().replace("\"", "").equals(c)) {
                                registerMethodError(m, 0, m, c);
                            }
                        });
                    }
                });
                //没有code属性的方法进行比较
                List<String> noCodeNameCollect = noCodeNameMethodsName.stream().distinct().collect(Collectors.toList());
                noCodeNameCollect.forEach(p -> {
                    //检测是否有重复名称
                    Boolean duplicate = checkDuplicate(noCodeNameMethodsName, p);
                    if (duplicate) {
                        noCodeNameMethods.forEach(n -> {
                            if (n.getName().equals(p)) {
                                // Flag 1 selects the name-clash message, and the method name
                                // becomes the value buildFixes appends its suffix to.
                                registerMethodError(n, 1, n, n.getName());
                            }
                        });

                    }
                });

            }


        }

        /**
         * 检测是否有重复
         */
        private Boolean checkDuplicate(List<String> list, String name) {
            // AtomicInteger lets the lambda update the count, since a captured local must be
            // effectively final.
            AtomicInteger i = new AtomicInteger();
            list.forEach(l -> {
                if (l.equals(name)) {
                    i.getAndIncrement();
                }
            });
            // getAndIncrement returns the count before adding, so this is true when name occurs at
            // least twice; e.g. [a, b, a] with a counts 2 and returns true, while a value seen
            // once returns false.
            if (i.getAndIncrement() > 1) {
                return true;
            }
            return false;
        }

        /**
         * 检测该类是否声明元数据注解
         */
        private MdFileAnno checkAnnotationExist(PsiClass psiClass) {
            // Returns the first annotation, in TYPE_META_ANNOS order, that the class carries; the
            // caller only tests the result for null.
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
