/*
 * PSI node for an annotation, exposing its attribute children as a non-null list and an optional
 * member id.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiAdlAnnotation extends PsiAdlMember {

  @NotNull
  List<PsiAdlAnnotationAttr> getAnnotationAttrList();

  @Nullable
  PsiAdlMemberId getMemberId();

}
