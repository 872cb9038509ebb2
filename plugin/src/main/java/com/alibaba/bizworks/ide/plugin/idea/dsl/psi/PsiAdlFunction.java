/*
 * Function node: the annotation and parameter lists are never null, the member id is required, and
 * the type accessor may return null.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiAdlFunction extends PsiAdlMember, PsiAdlAnnotationsOwner {

  @Override
  @NotNull
  List<PsiAdlAnnotation> getAnnotationList();

  @NotNull
  PsiAdlMemberId getMemberId();

  @NotNull
  List<PsiAdlParameter> getParameterList();

  @Nullable
  PsiAdlType getType();

}
