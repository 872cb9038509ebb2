/*
 * Identifier node for members, wrapping a required identifier leaf element.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface PsiAdlMemberId extends PsiAdlId {

  @NotNull
  PsiElement getIdentifier();

}
