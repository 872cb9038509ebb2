/*
 * Reports fields declared directly in a class that its matching metadata does not list.
 * doVisitClass maps the class's own fields by name and removes every name doGetFields returns.
 * Each leftover field that shouldCheckField accepts goes to registerFieldError.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor;

import com.alibaba.bizworks.ads.meta.lang.element.MdElement;
import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractFieldOverVisitor<T extends MdFile> extends AbstractMetaInspectionVisitor<T> {

   @Override
   public void doVisitClass(@NotNull PsiClass aClass) {
      T metadata = findMatchMeta(aClass);
      if (metadata == null) {
         return;
      }

      // getFields returns only fields declared in this class, so inherited fields are never
      // reported.
      PsiField[] allFields = aClass.getFields();
      if (allFields.length == 0) {
         return;
      }
      Map<String, PsiField> psiFieldMap = new HashMap<>(allFields.length);
      for (PsiField psiField : allFields) {
         psiFieldMap.put(psiField.getName(), psiField);
      }

      List<? extends MdElement> metaFields = doGetFields(metadata);
      if (CollectionUtils.isNotEmpty(metaFields)) {
         metaFields.forEach(v -> psiFieldMap.remove(v.getName()));
      }

      psiFieldMap.forEach((fieldName, psiField) -> {
         if (shouldCheckField(psiField)) {
            registerFieldError(psiField, aClass, metadata, psiField);
         }
      });

   }

   /**
    * Only fields carrying the BizWorks field annotation are reported. Fields whose related
    * attribute text contains "true" are exempt: for related = true the text is "true" and the
    * method returns false.
    */
   protected boolean shouldCheckField(PsiField psiField) {
      String fieldAnnoFqn = BizWorksAnnotation.FIELD.getFqn();
      if (!psiField.hasAnnotation(fieldAnnoFqn)) {
         return false;
      }
      PsiAnnotation fieldAnnotation = psiField.getAnnotation(fieldAnnoFqn);
      if (fieldAnnotation == null) {
         return false;
      }
      PsiAnnotationMemberValue related = fieldAnnotation.findAttributeValue("related");
      return null == related || related.getText() == null || !related.getText().contains("true");
   }

   protected abstract List<? extends MdElement> doGetFields(T metadata);

}
