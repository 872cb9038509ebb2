/*
 * Number literal node exposing its raw token element alongside the inherited getValue.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface PsiAdlNumberLiteral extends PsiAdlLiteral {

  @NotNull
  PsiElement getNumber();

}
