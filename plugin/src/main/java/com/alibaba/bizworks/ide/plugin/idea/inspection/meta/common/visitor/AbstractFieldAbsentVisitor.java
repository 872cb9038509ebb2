/*
 * Inspection visitor that reports model fields missing from the matching Java class. doVisitClass
 * finds the model and asks the subclass which fields to check via doGetFields. checkMetaFields
 * then removes every name the class already has and registers one error per remaining field, along
 * with a PsiField generated from that field's text.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor;

import com.alibaba.bizworks.ads.meta.lang.element.MdElement;
import com.alibaba.bizworks.ads.meta.lang.element.MdField;
import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ide.plugin.csi.MetaCsiMapperUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractFieldAbsentVisitor<T extends MdFile>
    extends AbstractMetaInspectionVisitor<T> {

  @Override
  public void doVisitClass(@NotNull PsiClass psiClass) {
    T metadata = findMatchMeta(psiClass);
    if (metadata == null) {
      return;
    }
    List<? extends MdField> metaFields = doGetFields(metadata);

    checkMetaFields(psiClass, metadata, metaFields);
  }

  /**
   * Subclasses pick which model fields are checked; null or empty means nothing is reported.
   */
  protected abstract List<? extends MdField> doGetFields(T metadata);

  protected void checkMetaFields(PsiClass psiClass, MdFile metadata, List<? extends MdField> metaFields) {
    if (CollectionUtils.isEmpty(metaFields)) {
      return;
    }
    // Collectors.toMap throws IllegalStateException if two model fields share a name, so names
    // must be unique.
    Map<String, MdField> metaFieldMap =
        metaFields.stream().collect(Collectors.toMap(MdElement::getName, field -> field));

    // getAllFields includes inherited fields, so a field declared in a superclass counts as
    // present. For example, model fields id, name and age checked against a class that declares id
    // and inherits name leave only age to report.
    PsiField[] allFields = psiClass.getAllFields();
    for (PsiField field : allFields) {
      metaFieldMap.remove(field.getName());
    }

    if (metaFieldMap.isEmpty()) {
      return;
    }

    metaFieldMap.forEach(
        (modelFieldName, modelField) -> {
          // The field text from MetaCsiMapperUtil is parsed into a PsiField and passed along with
          // the error.
          PsiField psiField = toPsiField(psiClass, MetaCsiMapperUtil.toFieldText(modelField));
          registerClassError(
              psiClass,
              psiClass,
              metadata,
              modelField,
              psiField);
        });
  }

  protected PsiField toPsiField(PsiClass psiClass, String fieldText) {
    Project project = psiClass.getProject();
    JavaPsiFacade psiFacade = JavaPsiFacade.getInstance(project);
    PsiElementFactory elementFactory = psiFacade.getElementFactory();
    // psiClass is the parse context used to resolve types in the text; the created field is not
    // added to the class.
    return elementFactory.createFieldFromText(fieldText, psiClass);
  }

}
