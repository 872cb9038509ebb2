/*
 * Exposes an entity declaration's direct children, such as annotations, fields, functions, member
 * relationships, an optional id and an optional extends clause, as typed PSI lists and nodes. Each
 * getter walks only immediate children on every call, so members nested deeper are not reported.
 * Visitors get the node through accept, which sends DSL visitors to visitEntityModel.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlAnnotation;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlEntityModel;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlField;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlFunction;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlMemberRelationship;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModelExtents;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModelId;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiAdlEntityModelImpl extends PsiAdlExtendedAbleDataModelImpl implements PsiAdlEntityModel {
  public PsiAdlEntityModelImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull PsiAdlVisitor visitor) {
    visitor.visitEntityModel(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Falls back to the superclass for non-DSL visitors, so platform inspections and walkers still
    // traverse entities normally.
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
    // Fields and functions come back in separate lists, each in source order, so their relative
    // interleaving in the text is lost.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, PsiAdlField.class);
  }

  @Override
  @NotNull
  public List<PsiAdlFunction> getFunctionList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, PsiAdlFunction.class);
  }

  @Override
  @Nullable
  public PsiAdlModelId getModelId() {
    // Returns null for an entity written without an id.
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
    // Null when the entity declares no extends clause; the first matching direct child is used.
    return findChildByClass(PsiAdlModelExtents.class);
  }

}
