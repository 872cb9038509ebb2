/*
 * Represents a function declaration inside a model: a required member id, its parameters, an
 * optional type and any annotations, all read from the node's direct children. Each getter rescans
 * those children per call, so results follow edits. accept routes DSL visitors to visitFunction
 * and others to the platform default.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlAnnotation;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlFunction;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlMemberId;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlParameter;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlType;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiAdlFunctionImpl extends PsiAdlMemberNamedElementImpl implements PsiAdlFunction {
  public PsiAdlFunctionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull PsiAdlVisitor visitor) {
    visitor.visitFunction(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof PsiAdlVisitor) accept((PsiAdlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<PsiAdlAnnotation> getAnnotationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, PsiAdlAnnotation.class);
  }

  @Override
  @NotNull
  public PsiAdlMemberId getMemberId() {
    // Treated as always present, unlike the nullable getters, so callers need no null check for a
    // function's id.
    return findNotNullChildByClass(PsiAdlMemberId.class);
  }

  @Override
  @NotNull
  public List<PsiAdlParameter> getParameterList() {
    // Parameters in declaration order; a function with no parameters yields an empty list rather
    // than null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, PsiAdlParameter.class);
  }

  @Override
  @Nullable
  public PsiAdlType getType() {
    // Null when the function declares no type, for example when nothing is written after the
    // parameter list.
    return findChildByClass(PsiAdlType.class);
  }

}
