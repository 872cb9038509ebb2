/*
 * Compares each annotated method of a class with the metadata method it maps to, and reports
 * differences in return type, parameter count, parameter types, parameter annotations and method
 * annotations. A method is matched only when it carries the BizWorks method annotation: by its
 * code attribute if set, and by its name otherwise. The metadata method is rendered as Java text
 * and parsed into a PsiMethod, so both sides are compared as PSI types and annotations. Methods
 * without the annotation or without a metadata match are not checked.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor;

import com.alibaba.bizworks.ads.meta.lang.MdTypeInfo;
import com.alibaba.bizworks.ads.meta.lang.element.MdElement;
import com.alibaba.bizworks.ads.meta.lang.element.MdInput;
import com.alibaba.bizworks.ads.meta.lang.element.MdMethod;
import com.alibaba.bizworks.ads.meta.lang.element.MdOutput;
import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.InspectionErrorType;
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation;
import com.alibaba.bizworks.ide.plugin.csi.MetaCsiMapperUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiType;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractMethodAnnotationAbsentVisitor<T extends MdFile> extends AbstractMetaInspectionVisitor<T> {

  @Override
  public void doVisitClass(@NotNull PsiClass psiClass) {
    T metadata = findMatchMeta(psiClass);
    if (metadata == null) {
      return;
    }
    List<? extends MdMethod> metaMethods = doGetMethods(metadata);
    if (CollectionUtils.isEmpty(metaMethods)) {
      return;
    }

    Map<String, MdMethod> methodMap = metaMethods.stream().collect(Collectors.toMap(MdElement::getName, v -> v));

    PsiMethod[] psiMethods = psiClass.getMethods();
    for (PsiMethod psiMethod : psiMethods) {
      MdMethod method = null;

      //get 方法
      String methodAnnoFqn = BizWorksAnnotation.METHOD.getFqn();
      if (psiMethod.hasAnnotation(methodAnnoFqn)) {
        PsiAnnotation annotation = psiMethod.getAnnotation(methodAnnoFqn);
        PsiAnnotationMemberValue codeValue = annotation.findDeclaredAttributeValue("code");

        // The code text keeps its quote marks, and they are stripped before lookup, so code =
        // "pay" looks up pay.
        if (codeValue != null && !codeValue.getText().isEmpty()) {
          method = methodMap.get(codeValue.getText().replace("\"", ""));
        } else {
          method = methodMap.get(psiMethod.getName());
        }
      }

      //前面的过程已经获取到对应meta的方法
      if (method != null) {
        // 1. 检查返回值
        MdOutput output = method.getOutput();
        // If the output type or any input type is one that shouldIgnore rejects, the whole method
        // is skipped before any comparison.
        if (output != null) {
          MdTypeInfo typeInfo = output.getTypeInfo();
          if (shouldIgnore(typeInfo)) {
            continue;
          }
        }
        // 2. 检查参数
        List<MdInput> inputs = method.getInputs();
        if (inputs != null) {
          boolean shouldIgnore = inputs.stream().anyMatch(v -> shouldIgnore(v.getTypeInfo()));
          if (shouldIgnore) {
            continue;
          }
        }

        //获取到需要比较的方法元数据
        PsiMethod metaMethod = toPsiMethod(psiClass, method);

        PsiType returnType = psiMethod.getReturnType();
        // Constructors have no return type, so they get none of the checks below.
        if (returnType != null) {


          //比较返回类型
          if (!metaMethod.getReturnType().getCanonicalText().equals(returnType.getCanonicalText())
                  && !metaMethod.getReturnType().getPresentableText().equals(returnType.getPresentableText())) {
            // Reached only when both the canonical and the presentable texts differ, so a type
            // that agrees in either form passes.
            this.registerMethodError(psiMethod, InspectionErrorType.METHOD_TYPE,
                    psiClass, metadata, psiMethod, metaMethod, method);
          }

          //比较参数数量及类型
          PsiParameterList parameterList = metaMethod.getParameterList();
          PsiParameterList psiMethodParameterList = psiMethod.getParameterList();
          // Parameters are compared pairwise by position only when the counts agree. A count
          // mismatch is reported once, and then no parameter is compared.
          if (parameterList.getParametersCount() == psiMethodParameterList.getParametersCount()) {
            PsiParameter[] parameters = parameterList.getParameters();
            PsiParameter[] psiParameters = psiMethodParameterList.getParameters();

            for (int i = 0; i < parameters.length; i++) {
              // Types are compared by canonical text only. At the first differing position the
              // error carries the expected type, the index and the actual parameter. The loop then
              // stops, so later parameters go unchecked.
              if (!parameters[i].getType().getCanonicalText().equals(psiParameters[i].getType().getCanonicalText())) {
                this.registerMethodError(psiMethod, InspectionErrorType.METHOD_PARAM_NUM,
                        psiClass, metadata, psiMethod, metaMethod, method, parameters[i].getType(), i, psiParameters[i]);

                break;
              }

              //参数类型相同，再比较参数注解，如果注解不存在情况下也是语法错误
              PsiAnnotation[] annotations = parameters[i].getAnnotations();
              for (PsiAnnotation annotation : annotations) {
                // Each annotation on the metadata parameter must be present on the real parameter
                // at the same index, and one error is raised per missing annotation.
                if (!psiParameters[i].hasAnnotation(annotation.getQualifiedName())) {
                  this.registerMethodError(psiMethod, InspectionErrorType.METHOD_PARAM_ANNOTATION,
                          psiClass, metadata, psiMethod, metaMethod, psiParameters[i], annotation);
                }
              }
            }
          } else {
            this.registerMethodError(psiMethod, InspectionErrorType.METHOD_PARAM_NUM,
                    psiClass, metadata, psiMethod, metaMethod, method);
          }

          //比较meta方法注解
          PsiAnnotation[] annotations = metaMethod.getAnnotations();
          // Method annotations are checked even after a type or parameter error, so one method can
          // raise several errors in a single visit.
          for (PsiAnnotation annotation : annotations) {
            if (!psiMethod.hasAnnotation(annotation.getQualifiedName())) {
              this.registerMethodError(psiMethod, InspectionErrorType.METHOD_ANNOTATION,
                      psiClass, metadata, psiMethod, metaMethod, annotation);
            }
          }

          methodMap.remove(psiMethod.getName());
        }

      }
    }

  }

  /**
   * Chooses interface or class method text by the kind of psiClass, parses it with psiClass as
   * context, and never adds the result to the class.
   */
  protected PsiMethod toPsiMethod(PsiClass psiClass, MdMethod method) {
    Project project = psiClass.getProject();
    JavaPsiFacade psiFacade = JavaPsiFacade.getInstance(project);
    PsiElementFactory elementFactory = psiFacade.getElementFactory();
    String methodText;
    if (psiClass.isInterface()) {
      methodText = MetaCsiMapperUtil.toInterfaceMethodText(method, false);
    } else {
      methodText = MetaCsiMapperUtil.toClassMethodText(method, false);
    }

    return elementFactory.createMethodFromText(methodText, psiClass);
  }

  protected abstract List<? extends MdMethod> doGetMethods(T metadata);


}
