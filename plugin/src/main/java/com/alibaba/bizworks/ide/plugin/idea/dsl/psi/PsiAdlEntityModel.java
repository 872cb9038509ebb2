/*
 * Entity node combining the model, extendable data model and service model views. It has non-null
 * annotation, field, function and member-relationship lists, plus an optional model id and an
 * optional PsiAdlModelExtents clause.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiAdlEntityModel extends
        PsiAdlModel, PsiAdlExtendedAbleDataModel, PsiAdlServiceModel {

  @Override
  @NotNull
  List<PsiAdlAnnotation> getAnnotationList();

  @Override
  @NotNull
  List<PsiAdlField> getFieldList();

  @Override
  @NotNull
  List<PsiAdlFunction> getFunctionList();

  @Nullable
  PsiAdlModelId getModelId();

  @NotNull
  List<PsiAdlMemberRelationship> getMemberRelationshipList();

  @Nullable
  PsiAdlModelExtents getModelExtents();

}
