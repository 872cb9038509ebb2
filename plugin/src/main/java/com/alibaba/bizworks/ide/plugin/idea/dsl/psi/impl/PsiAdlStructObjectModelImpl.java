/*
 * Gives the struct-object node of the ADL syntax tree a typed view of its parts. Each getter reads
 * the direct children of this node when it is called, so results always follow the current tree.
 * Annotations, fields and member relationships come back as lists; the model id and extents come
 * back as single optional children.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlAnnotation;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlField;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlMemberRelationship;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModelExtents;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModelId;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlStructObjectModel;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiAdlStructObjectModelImpl extends PsiAdlExtendedAbleDataModelImpl implements PsiAdlStructObjectModel {
  public PsiAdlStructObjectModelImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull PsiAdlVisitor visitor) {
    visitor.visitStructObjectModel(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // An ADL visitor gets the typed visitStructObjectModel callback through the overload above,
    // while any other platform visitor keeps the base-class behaviour.
    if (visitor instanceof PsiAdlVisitor) accept((PsiAdlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<PsiAdlAnnotation> getAnnotationList() {
    // Children come back in source order, and the list is empty rather than null when none exist.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, PsiAdlAnnotation.class);
  }

  @Override
  @NotNull
  public List<PsiAdlField> getFieldList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, PsiAdlField.class);
  }

  @Override
  @Nullable
  public PsiAdlModelId getModelId() {
    // Returns the first direct child of this class, or null when the declaration has no id; deeper
    // descendants are not searched.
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
    // Same lookup as the id: only the first direct extents child is returned, or null if the model
    // extends nothing.
    return findChildByClass(PsiAdlModelExtents.class);
  }

}
