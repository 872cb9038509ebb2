/*
 * Container node whose accessors return, each as a non-null list, the annotations, application
 * services, entities, independent relationships, struct objects and value objects declared inside
 * it. It also has an optional model id and an optional implements clause.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiAdlBoundedContextModel extends PsiAdlModel {

  @Override
  @NotNull
  List<PsiAdlAnnotation> getAnnotationList();

  @NotNull
  List<PsiAdlApplicationServiceModel> getApplicationServiceModelList();

  @NotNull
  List<PsiAdlEntityModel> getEntityModelList();

  @NotNull
  List<PsiAdlIndependentRelationship> getIndependentRelationshipList();

  @Nullable
  PsiAdlModelId getModelId();

  @Nullable
  PsiAdlModelImplements getModelImplements();

  @NotNull
  List<PsiAdlStructObjectModel> getStructObjectModelList();

  @NotNull
  List<PsiAdlValueObjectModel> getValueObjectModelList();

}
