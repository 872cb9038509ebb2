/*
 * Gives the value-object node of the ADL syntax tree typed accessors. Each call walks this node's
 * direct children again: lists for annotations, fields and member relationships, and a nullable
 * single child for the model id and the extends clause. The accessors match the struct-object
 * node, and only the visitor callback differs.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlAnnotation;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlField;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlMemberRelationship;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModelExtents;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModelId;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlValueObjectModel;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiAdlValueObjectModelImpl extends PsiAdlExtendedAbleDataModelImpl implements PsiAdlValueObjectModel {
  public PsiAdlValueObjectModelImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull PsiAdlVisitor visitor) {
    visitor.visitValueObjectModel(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Double dispatch: ADL visitors reach visitValueObjectModel, and generic visitors fall through
    // to the parent implementation.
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
  public List<PsiAdlField> getFieldList() {
    // Only immediate children are collected, so fields nested inside other elements are not
    // included; an empty list means the value object declares none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, PsiAdlField.class);
  }

  @Override
  @Nullable
  public PsiAdlModelId getModelId() {
    // Null when no id child is present, so callers must handle a model without an identifier.
    return findChildByClass(PsiAdlModelId.class);
  }

  @Override
  @NotNull
  public List<PsiAdlMemberRelationship> getMemberRelationshipList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, PsiAdlMemberRelationship.class);
  }

  @Override
  @Nullable
  public PsiAdlModelExtents getModelExtents() {
    return findChildByClass(PsiAdlModelExtents.class);
  }

}
