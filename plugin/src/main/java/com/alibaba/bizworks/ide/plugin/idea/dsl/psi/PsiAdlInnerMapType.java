/*
 * Map type node whose type arguments come back as a non-null list.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PsiAdlInnerMapType extends PsiAdlType {

  @NotNull
  List<PsiAdlType> getTypeList();

}
