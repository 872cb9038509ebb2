/*
 * Wraps a parsed model-implements clause and exposes the model type it names. It has the same
 * shape as the extents clause but sends ADL visitors to visitModelImplements, so the two clauses
 * can be handled separately.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModelImplements;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModelType;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PsiAdlModelImplements PSI implementation
 */
public class PsiAdlModelImplementsImpl extends PsiAdlCompositeElementImpl implements PsiAdlModelImplements {

    public PsiAdlModelImplementsImpl(@NotNull final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final PsiAdlVisitor visitor) {
        visitor.visitModelImplements(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        // Casts only after the type check. Non-ADL visitors go to the superclass, so generic tree
        // walks still reach this node.
        if (visitor instanceof PsiAdlVisitor) {
            accept((PsiAdlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Nullable
    @Override
    public PsiAdlModelType getModelType() {
        // Returns the first direct model-type child, or null when the clause names none.
        return findChildByClass(PsiAdlModelType.class);
    }
}
