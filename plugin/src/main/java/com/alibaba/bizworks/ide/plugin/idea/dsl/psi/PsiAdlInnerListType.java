/*
 * List type node wrapping one element type, which may be absent.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiAdlInnerListType extends PsiAdlType {

  @Nullable
  PsiAdlType getType();

}
