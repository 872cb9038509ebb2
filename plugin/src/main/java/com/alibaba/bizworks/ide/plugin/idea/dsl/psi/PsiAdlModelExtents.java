/*
 * Extends-clause node; the referenced model type may be missing.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiAdlModelExtents extends PsiAdlCompositeElement {

  @Nullable
  PsiAdlModelType getModelType();

}
