/*
 * Gives a bounded-context node in the DSL's PSI tree typed access to its direct children: nested
 * model declarations, relationships, annotations, and an optional id and implements clause. Every
 * getter rescans the node's immediate children on each call, so nothing is cached and results
 * track edits to the tree. Visitors reach the node through accept, which sends DSL visitors to
 * their bounded-context callback.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlAnnotation;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlApplicationServiceModel;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlBoundedContextModel;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlEntityModel;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlIndependentRelationship;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModelId;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModelImplements;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlStructObjectModel;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlValueObjectModel;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiAdlBoundedContextModelImpl extends PsiAdlModelNamedElementImpl implements PsiAdlBoundedContextModel {
  public PsiAdlBoundedContextModelImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Double-dispatch target: a DSL visitor that overrides visitBoundedContextModel receives this
   * node here.
   */
  public void accept(@NotNull PsiAdlVisitor visitor) {
    visitor.visitBoundedContextModel(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Generic platform traversals pass a plain PsiElementVisitor, which has no typed callback, so
    // any visitor that is not a DSL visitor gets the inherited default visiting instead.
    if (visitor instanceof PsiAdlVisitor) accept((PsiAdlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<PsiAdlAnnotation> getAnnotationList() {
    // Collects direct children of this type in source order and skips grandchildren, so
    // annotations inside nested entities are not returned; with none present the list is empty,
    // not null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, PsiAdlAnnotation.class);
  }

  @Override
  @NotNull
  public List<PsiAdlApplicationServiceModel> getApplicationServiceModelList() {
    // Like the other list getters, this builds a fresh list on each call, so callers may hold it
    // without it changing under them.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, PsiAdlApplicationServiceModel.class);
  }

  @Override
  @NotNull
  public List<PsiAdlEntityModel> getEntityModelList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, PsiAdlEntityModel.class);
  }

  @Override
  @NotNull
  public List<PsiAdlIndependentRelationship> getIndependentRelationshipList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, PsiAdlIndependentRelationship.class);
  }

  @Override
  @Nullable
  public PsiAdlModelId getModelId() {
    // The first direct id child, or null when the declaration has none, so callers must handle an
    // unnamed context.
    return findChildByClass(PsiAdlModelId.class);
  }

  @Override
  @Nullable
  public PsiAdlModelImplements getModelImplements() {
    // Null when no implements clause is written; if several were parsed as children, only the
    // first would be returned.
    return findChildByClass(PsiAdlModelImplements.class);
  }

  @Override
  @NotNull
  public List<PsiAdlStructObjectModel> getStructObjectModelList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, PsiAdlStructObjectModel.class);
  }

  @Override
  @NotNull
  public List<PsiAdlValueObjectModel> getValueObjectModelList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, PsiAdlValueObjectModel.class);
  }

}
