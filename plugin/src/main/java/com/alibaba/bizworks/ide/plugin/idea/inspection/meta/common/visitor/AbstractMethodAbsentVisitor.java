/*
 * Reports metadata methods that have no counterpart in a class. Each declared method of the class
 * strikes one entry from a map of metadata methods. Every entry left over is reported on the class
 * together with a PsiMethod built from its metadata.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor;

import com.alibaba.bizworks.ads.meta.lang.element.MdElement;
import com.alibaba.bizworks.ads.meta.lang.element.MdMethod;
import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation;
import com.alibaba.bizworks.ide.plugin.csi.MetaCsiMapperUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiMethod;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.jetbrains.annotations.NotNull;

/**
 * 类缺少方法的检查
 */
public abstract class AbstractMethodAbsentVisitor<T extends MdFile> extends AbstractMetaInspectionVisitor<T> {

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

    // Keyed by metadata method name; a repeated name makes Collectors.toMap throw
    // IllegalStateException.
    Map<String, MdMethod> methodMap = metaMethods.stream().collect(Collectors.toMap(MdElement::getName, v -> v));

    // getMethods lists only methods declared in this class, so an inherited implementation does
    // not satisfy a metadata method.
    PsiMethod[] psiMethods = psiClass.getMethods();
    String methodAnnoFqn = BizWorksAnnotation.METHOD.getFqn();
    for (PsiMethod psiMethod : psiMethods) {
      //get 方法
      if (psiMethod.hasAnnotation(methodAnnoFqn)) {
        PsiAnnotation annotation = psiMethod.getAnnotation(methodAnnoFqn);
        PsiAnnotationMemberValue codeValue = annotation.findDeclaredAttributeValue("code");
        // The text of code = "createOrder" still includes the quote marks, and removing them
        // leaves the key createOrder. With no code, or an empty one, the method name is the key
        // instead.
        if (codeValue != null && !codeValue.getText().isEmpty()) {
          methodMap.remove(codeValue.getText().replace("\"", ""));
        } else {
          methodMap.remove(psiMethod.getName());
        }
      } else {
        methodMap.remove(psiMethod.getName());
      }
    }

    methodMap.forEach((methodName, metaMethod) -> {
      PsiMethod metaPsiMethod = toPsiMethod(psiClass, metaMethod);
      this.registerClassError(psiClass, psiClass, metadata, metaMethod, metaPsiMethod);
    });

  }

  /**
   * Renders the metadata method as interface or class method text depending on psiClass, then
   * parses it with psiClass as context; the parsed method is never added to the class.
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
