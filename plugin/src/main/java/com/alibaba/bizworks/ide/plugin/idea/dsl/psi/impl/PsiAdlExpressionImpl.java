/*
 * Abstract base for expression nodes in the DSL's PSI tree, giving every concrete expression one
 * shared visitExpression entry point for DSL visitors.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlExpression;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public abstract class PsiAdlExpressionImpl extends PsiAdlCompositeElementImpl implements PsiAdlExpression {
  public PsiAdlExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull PsiAdlVisitor visitor) {
    visitor.visitExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-DSL visitors use the inherited platform visiting.
    if (visitor instanceof PsiAdlVisitor) accept((PsiAdlVisitor)visitor);
    else super.accept(visitor);
  }
}
