/*
 * Tree element for a relationship keyword built from an AST node; it offers nothing beyond visitor
 * dispatch to visitRelationshipKeyword.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlRelationshipKeyword;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class PsiAdlRelationshipKeywordImpl extends PsiAdlCompositeElementImpl implements PsiAdlRelationshipKeyword {
    public PsiAdlRelationshipKeywordImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull PsiAdlVisitor visitor) {
        visitor.visitRelationshipKeyword(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only visitors that are ADL visitors take the specific path; every other visitor falls
        // back to the superclass accept.
        if (visitor instanceof PsiAdlVisitor) accept((PsiAdlVisitor) visitor);
        else super.accept(visitor);
    }
}
