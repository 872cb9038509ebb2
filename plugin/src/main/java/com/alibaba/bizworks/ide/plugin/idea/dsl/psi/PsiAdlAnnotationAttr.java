/*
 * Annotation attribute node: it always carries an expression, while its member id may be absent.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiAdlAnnotationAttr extends PsiAdlMember {

  @NotNull
  PsiAdlExpression getExpression();

  @Nullable
  PsiAdlMemberId getMemberId();

}
