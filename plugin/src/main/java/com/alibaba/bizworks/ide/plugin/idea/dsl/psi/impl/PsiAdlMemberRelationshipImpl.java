/*
 * Wraps a parsed member-relationship node and exposes its parts: a required relationship keyword,
 * plus an optional source, target and a cardinality for each side. Each part is fetched as the
 * first direct child of its PSI class. ADL visitors are routed to visitMemberRelationship, and any
 * other visitor falls back to the inherited generic handling.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlMemberRelationship;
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

/**
 * PsiAdlMemberRelationship PSI implementation
 */
public class PsiAdlMemberRelationshipImpl extends PsiAdlCompositeElementImpl implements PsiAdlMemberRelationship {

    public PsiAdlMemberRelationshipImpl(@NotNull final ASTNode node) {
        super(node);
    }

    /**
     * Reached from the generic accept below once the visitor is known to be an ADL visitor, so the
     * visitor's member-relationship handler runs.
     */
    public void accept(@NotNull final PsiAdlVisitor visitor) {
        visitor.visitMemberRelationship(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        // The instanceof check comes before the cast, so non-ADL visitors take the superclass path
        // instead of failing with a cast error.
        if (visitor instanceof PsiAdlVisitor) {
            accept((PsiAdlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @NotNull
    @Override
    public PsiAdlRelationshipKeyword getRelationshipKeyword() {
        // The keyword is mandatory in this node, so a lookup that finds none is treated as a
        // malformed tree rather than returned as an optional value.
        return findNotNullChildByClass(PsiAdlRelationshipKeyword.class);
    }

    @Nullable
    @Override
    public PsiAdlRelationshipSource getRelationshipSource() {
        // Returns null when the relationship is written without a source. Only direct children are
        // checked, and nested elements of this class are not searched.
        return findChildByClass(PsiAdlRelationshipSource.class);
    }

    @Nullable
    @Override
    public PsiAdlRelationshipSourceCardinality getRelationshipSourceCardinality() {
        return findChildByClass(PsiAdlRelationshipSourceCardinality.class);
    }

    @Nullable
    @Override
    public PsiAdlRelationshipTarget getRelationshipTarget() {
        return findChildByClass(PsiAdlRelationshipTarget.class);
    }

    @Nullable
    @Override
    public PsiAdlRelationshipTargetCardinality getRelationshipTargetCardinality() {
        return findChildByClass(PsiAdlRelationshipTargetCardinality.class);
    }
}
