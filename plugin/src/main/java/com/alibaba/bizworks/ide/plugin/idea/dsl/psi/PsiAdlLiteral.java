/*
 * Expression node that yields a non-null Object value through getValue.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiAdlLiteral extends PsiAdlExpression {

  @NotNull
  Object getValue();

}
