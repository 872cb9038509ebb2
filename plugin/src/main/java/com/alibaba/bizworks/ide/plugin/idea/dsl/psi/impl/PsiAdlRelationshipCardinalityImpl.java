/*
 * Tree element for a relationship cardinality built from an AST node; it exposes no child
 * accessors and only routes visitors, sending ADL visitors to visitRelationshipCardinality.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlRelationshipCardinality;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class PsiAdlRelationshipCardinalityImpl extends PsiAdlCompositeElementImpl implements PsiAdlRelationshipCardinality {
    public PsiAdlRelationshipCardinalityImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Reached from the generic accept below after the cast, so an ADL visitor gets this callback
     * instead of the base class handling.
     */
    public void accept(@NotNull PsiAdlVisitor visitor) {
        visitor.visitRelationshipCardinality(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof PsiAdlVisitor) accept((PsiAdlVisitor) visitor);
        else super.accept(visitor);
    }
}
