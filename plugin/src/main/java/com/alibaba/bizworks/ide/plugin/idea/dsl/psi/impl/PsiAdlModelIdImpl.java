/*
 * Gives a model identifier node its own visitor entry and a typed accessor for the identifier
 * token it wraps. The rest of its identifier behaviour is inherited from PsiAdlIdImpl.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModelId;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlTokenTypes;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * PsiAdlModelId PSI implementation
 */
public class PsiAdlModelIdImpl extends PsiAdlIdImpl implements PsiAdlModelId {

    public PsiAdlModelIdImpl(@NotNull final ASTNode node) {
        super(node);
    }

    /**
     * Replaces the inherited id handler, so ADL visitors can tell a model id apart from other ids
     * through visitModelId.
     */
    @Override
    public void accept(@NotNull final PsiAdlVisitor visitor) {
        visitor.visitModelId(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        if (visitor instanceof PsiAdlVisitor) {
            accept((PsiAdlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @NotNull
    @Override
    public PsiElement getIdentifier() {
        // Looks for a direct child token of type IDENTIFIER. A model id without one is treated as
        // malformed rather than returned as null.
        return findNotNullChildByType(PsiAdlTokenTypes.IDENTIFIER);
    }
}
