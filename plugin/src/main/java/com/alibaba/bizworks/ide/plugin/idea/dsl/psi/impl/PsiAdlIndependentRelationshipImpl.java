/*
 * Standalone relationship node in the ADL PSI tree. Visitors are sent to
 * visitIndependentRelationship, and typed getters look up its direct children: a required
 * relationship keyword, plus an optional source, an optional target and an optional cardinality
 * for each. The class keeps no state of its own, so every getter searches the node's children
 * again on each call.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlIndependentRelationship;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlRelationshipKeyword;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlRelationshipSource;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlRelationshipSourceCardinality;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlRelationshipTarget;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlRelationshipTargetCardinality;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiAdlIndependentRelationshipImpl extends PsiAdlCompositeElementImpl implements PsiAdlIndependentRelationship {

    public PsiAdlIndependentRelationshipImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull PsiAdlVisitor visitor) {
        visitor.visitIndependentRelationship(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // A PsiAdlVisitor gets the typed callback; any other visitor, such as a generic platform
        // one, falls back to the base class accept.
        if (visitor instanceof PsiAdlVisitor) accept((PsiAdlVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public PsiAdlRelationshipKeyword getRelationshipKeyword() {
        // Declared not-null: unlike the getters below, this one treats a missing keyword child as
        // an error instead of returning null.
        return findNotNullChildByClass(PsiAdlRelationshipKeyword.class);
    }

    @Override
    @Nullable
    public PsiAdlRelationshipSource getRelationshipSource() {
        // Returns the first direct child of this type, or null when the text has no source part,
        // so callers must null-check it.
        return findChildByClass(PsiAdlRelationshipSource.class);
    }

    @Override
    @Nullable
    public PsiAdlRelationshipSourceCardinality getRelationshipSourceCardinality() {
        return findChildByClass(PsiAdlRelationshipSourceCardinality.class);
    }

    @Override
    @Nullable
    public PsiAdlRelationshipTarget getRelationshipTarget() {
        return findChildByClass(PsiAdlRelationshipTarget.class);
    }

    @Override
    @Nullable
    public PsiAdlRelationshipTargetCardinality getRelationshipTargetCardinality() {
        return findChildByClass(PsiAdlRelationshipTargetCardinality.class);
    }

}
