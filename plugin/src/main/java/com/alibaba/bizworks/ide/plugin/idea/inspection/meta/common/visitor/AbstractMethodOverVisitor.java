/*
 * Reports methods in a class that its matching metadata does not declare. Each declared method is
 * keyed by the code attribute of its BizWorks method annotation. It is keyed by its name instead
 * when that attribute is absent or empty, or when the annotation is missing. Every metadata method
 * name is then removed from the map, and each leftover method that shouldCheckMethod accepts is
 * reported.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor;

import com.alibaba.bizworks.ads.meta.lang.element.MdMethod;
import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractMethodOverVisitor<T extends MdFile> extends AbstractMetaInspectionVisitor<T> {

   @Override
   public void doVisitClass(@NotNull PsiClass aClass) {
      T metadata = findMatchMeta(aClass);
      if (metadata == null) {
         return;
      }

      PsiMethod[] psiMethods = aClass.getMethods();
      if (psiMethods.length == 0) {
         return;
      }
      // Methods with the same key, such as overloads without a code, overwrite each other, so only
      // the last one in getMethods order stays in the map.
      Map<String, PsiMethod> psiMethodMap = new HashMap<>(psiMethods.length);
      for (PsiMethod psiMethod : psiMethods) {

         //需要根据方法的code获取比较
         String methodAnnoFqn = BizWorksAnnotation.METHOD.getFqn();
         if (psiMethod.hasAnnotation(methodAnnoFqn)) {
            PsiAnnotation annotation = psiMethod.getAnnotation(methodAnnoFqn);
            PsiAnnotationMemberValue code = annotation.findDeclaredAttributeValue("code");
            //该方法有code属性值，获取code属性值为key，代码中unit比较
            if (code != null && !code.getText().isEmpty()) {
               // The quote marks in the literal's text are removed so the key can equal a metadata
               // method name.
               psiMethodMap.put(code.getText().replace("\"", ""), psiMethod);
            } else {
               //unit方法没有code属性值时，仍然获取方法名来比较
               psiMethodMap.put(psiMethod.getName(), psiMethod);
            }
         } else {
            //该方法没有标记@method null
            psiMethodMap.put(psiMethod.getName(), psiMethod);
         }

      }

      List<? extends MdMethod> metaOperations = doGetMethods(metadata);
      if (CollectionUtils.isNotEmpty(metaOperations)) {
         metaOperations.forEach(v -> psiMethodMap.remove(v.getName()));
      }

      psiMethodMap.forEach((methodName, psiMethod) -> {
         if (shouldCheckMethod(psiMethod)) {
            registerMethodError(psiMethod, aClass, metadata, psiMethod);
         }
      });

   }

   /**
    * Only methods carrying the BizWorks method annotation are reported; methods without it are
    * never flagged, however they are keyed.
    */
   protected boolean shouldCheckMethod(PsiMethod psiMethod) {
      String methodAnnoFqn = BizWorksAnnotation.METHOD.getFqn();
      if (!psiMethod.hasAnnotation(methodAnnoFqn)) {
         return false;
      }
      PsiAnnotation fieldAnnotation = psiMethod.getAnnotation(methodAnnoFqn);
      return fieldAnnotation != null;
   }

   protected abstract List<? extends MdMethod> doGetMethods(T metadata);

}
