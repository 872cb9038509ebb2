/*
 * Relationship node listed by PsiAdlBoundedContextModel. It overrides the PsiAdlRelationship
 * accessors to fix their nullness: the keyword is always present, while the source, the target and
 * their cardinalities may each be null, so callers must check before use.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.rel.PsiAdlRelationship;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiAdlIndependentRelationship extends PsiAdlRelationship {

  @Override
  @NotNull
  PsiAdlRelationshipKeyword getRelationshipKeyword();

  @Override
  @Nullable
  PsiAdlRelationshipSource getRelationshipSource();

  @Override
  @Nullable
  PsiAdlRelationshipSourceCardinality getRelationshipSourceCardinality();

  @Override
  @Nullable
  PsiAdlRelationshipTarget getRelationshipTarget();

  @Override
  @Nullable
  PsiAdlRelationshipTargetCardinality getRelationshipTargetCardinality();

}
