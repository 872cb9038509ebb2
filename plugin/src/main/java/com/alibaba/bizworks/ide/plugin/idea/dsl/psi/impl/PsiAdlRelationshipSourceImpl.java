/*
 * Tree element for the source end of a relationship: it wraps an AST node, sends ADL visitors to
 * visitRelationshipSource and exposes the model type named at that end through getModelType.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModelType;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlRelationshipSource;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class PsiAdlRelationshipSourceImpl extends PsiAdlCompositeElementImpl implements PsiAdlRelationshipSource {
    public PsiAdlRelationshipSourceImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull PsiAdlVisitor visitor) {
        visitor.visitRelationshipSource(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof PsiAdlVisitor) accept((PsiAdlVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public PsiAdlModelType getModelType() {
        // Finds the child model type node. The non-null contract means the parsed source is
        // expected to contain one, so callers use the result without checking.
        return findNotNullChildByClass(PsiAdlModelType.class);
    }
}
