/*
 * Checks class fields against the fields declared by the class's matching metadata, and reports
 * type mismatches and missing annotations. doVisitClass finds the metadata and gets the applicable
 * metadata fields from the subclass through doGetFields. checkMetaFields then pairs each class
 * field with the metadata field of the same name. It renders that metadata field as Java text,
 * parses it into a PsiField, and compares types and annotations. Class fields with no metadata
 * counterpart are passed over.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor;

import com.alibaba.bizworks.ads.meta.lang.MdTypeInfo;
import com.alibaba.bizworks.ads.meta.lang.element.MdElement;
import com.alibaba.bizworks.ads.meta.lang.element.MdField;
import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ide.common.utils.StringExtKt;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.InspectionErrorType;
import com.alibaba.bizworks.ide.plugin.csi.MetaCsiMapperUtil;
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractFieldAnnotationAbsentVisitor<T extends MdFile> extends AbstractMetaInspectionVisitor<T> {

   @Override
   public void doVisitClass(@NotNull PsiClass psiClass) {
      T metadata = findMatchMeta(psiClass);
      if (metadata == null) {
         return;
      }
      List<? extends MdField> metaFields = doGetFields(metadata);
      checkMetaFields(psiClass, metadata, metaFields);
   }

   protected abstract List<? extends MdField> doGetFields(T metadata);

   protected void checkMetaFields(PsiClass psiClass, MdFile metadata,
                                  List<? extends MdField> metaFields) {
      if (CollectionUtils.isEmpty(metaFields)) {
         return;
      }

      // Collectors.toMap throws IllegalStateException if two metadata fields share a name.
      Map<String, MdField> metaFieldMap = metaFields.stream().collect(Collectors.toMap(MdElement::getName, v -> v));

      // check field
      for (PsiField field : psiClass.getAllFields()) {
         // getAllFields includes inherited fields, so superclass fields are matched by name too.
         MdField metaField = metaFieldMap.get(field.getName());
         if (metaField == null) {
            continue;
         }
         MdTypeInfo typeInfo = metaField.getTypeInfo();
         if (shouldIgnore(typeInfo)) {
            continue;
         }
         // 2. 检查类型
         String fieldText = MetaCsiMapperUtil.toFieldText(metaField);
         PsiField metaPsiField = toPsiField(psiClass, fieldText);
         // A mismatch is reported only when both the canonical and the presentable texts differ.
         // For example, java.util.List<java.lang.String> against an unresolved List<String> still
         // agrees on the presentable text List<String>, so it passes.
         if (!field.getType().getCanonicalText().equals(metaPsiField.getType().getCanonicalText()) &&
                 !field.getType().getPresentableText().equals(metaPsiField.getType().getPresentableText())) {
            PsiClass containingClass = field.getContainingClass();
            // A field inherited from another class can't be flagged in this class's source, so the
            // error is raised on the class instead and the field's annotation check is skipped.
            if (!psiClass.equals(containingClass)) {
               registerClassError(psiClass, InspectionErrorType.CLASS_ERROR, psiClass, field.getName());
               continue;
            }
            registerFieldError(field, InspectionErrorType.FIELD_TYPE,
                    psiClass, metadata, field, metaPsiField, metaField, metaPsiField.getType().getPresentableText());
         }
         // 3. 检查注解
         PsiAnnotation[] annotations = metaPsiField.getAnnotations();
         for (PsiAnnotation annotation : annotations) {
            String annoFqn = annotation.getQualifiedName();
            if (null == annoFqn) {
               continue;
            }
            // 指定的要跳过检查
            if (PsiMetaMapper.getRequiredNames().contains(StringExtKt.guessName(annoFqn))) {
               continue;
            }
            if (!field.hasAnnotation(annoFqn)) {
               PsiClass containingClass = field.getContainingClass();
               if (!psiClass.equals(containingClass)) {
                  registerClassError(psiClass, InspectionErrorType.CLASS_ERROR, psiClass, field.getName());
                  continue;
               }
               registerFieldError(field, InspectionErrorType.FIELD_ANNOTATION, psiClass,
                       metadata, field, metaPsiField, annotation);
            }
         }
         metaFieldMap.remove(field.getName());
      }
   }

   /**
    * Parses the field text with psiClass as context, so type names in the text resolve as they
    * would inside that class; the parsed field is never added to the class.
    */
   protected PsiField toPsiField(PsiClass psiClass, String fieldText) {
      Project project = psiClass.getProject();
      JavaPsiFacade psiFacade = JavaPsiFacade.getInstance(project);
      PsiElementFactory elementFactory = psiFacade.getElementFactory();
      return elementFactory.createFieldFromText(fieldText, psiClass);
   }
}
