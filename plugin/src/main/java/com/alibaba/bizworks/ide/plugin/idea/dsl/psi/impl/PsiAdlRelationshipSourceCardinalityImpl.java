/*
 * Tree element for the source-side cardinality of a relationship: it wraps an AST node, routes ADL
 * visitors to visitRelationshipSourceCardinality and hands out its nested cardinality element.
 * Callers get that inner element through getRelationshipCardinality instead of walking the
 * children themselves.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlRelationshipCardinality;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlRelationshipSourceCardinality;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class PsiAdlRelationshipSourceCardinalityImpl extends PsiAdlCompositeElementImpl implements PsiAdlRelationshipSourceCardinality {
    public PsiAdlRelationshipSourceCardinalityImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull PsiAdlVisitor visitor) {
        visitor.visitRelationshipSourceCardinality(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof PsiAdlVisitor) accept((PsiAdlVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public PsiAdlRelationshipCardinality getRelationshipCardinality() {
        // Looks up the cardinality among this node's children. The result is declared non-null, so
        // the parsed tree must hold one here and callers skip null checks.
        return findNotNullChildByClass(PsiAdlRelationshipCardinality.class);
    }
}
