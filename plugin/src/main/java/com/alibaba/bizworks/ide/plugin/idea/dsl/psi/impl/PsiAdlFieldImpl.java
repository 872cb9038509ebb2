/*
 * Represents a field declaration inside a model, pairing a required member id with an optional
 * type and any annotations among its direct children. Getters read the node's immediate children
 * on each call, and accept routes DSL visitors to visitField.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlAnnotation;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlField;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlMemberId;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlType;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiAdlFieldImpl extends PsiAdlMemberNamedElementImpl implements PsiAdlField {
  public PsiAdlFieldImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull PsiAdlVisitor visitor) {
    visitor.visitField(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof PsiAdlVisitor) accept((PsiAdlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<PsiAdlAnnotation> getAnnotationList() {
    // Annotations written on this field, in source order; empty when there are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, PsiAdlAnnotation.class);
  }

  @Override
  @NotNull
  public PsiAdlMemberId getMemberId() {
    // Unlike findChildByClass, this does not hand back null; callers may rely on every field
    // having an id child.
    return findNotNullChildByClass(PsiAdlMemberId.class);
  }

  @Override
  @Nullable
  public PsiAdlType getType() {
    // Null when the field is written without a type, so type-based features must handle an untyped
    // field.
    return findChildByClass(PsiAdlType.class);
  }

}
