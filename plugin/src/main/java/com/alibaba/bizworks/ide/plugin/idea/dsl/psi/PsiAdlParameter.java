/*
 * Parameter node with non-null annotations and a required member id; its declared type accessor
 * may return null.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiAdlParameter extends PsiAdlMember, PsiAdlAnnotationsOwner {

  @Override
  @NotNull
  List<PsiAdlAnnotation> getAnnotationList();

  @NotNull
  PsiAdlMemberId getMemberId();

  @Nullable
  PsiAdlType getType();

}
