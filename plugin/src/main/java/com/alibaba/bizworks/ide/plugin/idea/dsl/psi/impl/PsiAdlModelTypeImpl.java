/*
 * Represents a model type written in source. It holds a required model-id child and hands both id
 * lookup and reference creation to the PsiAdlImplUtil helpers, so this class keeps no resolution
 * logic of its own. ADL visitors reach it through visitModelType.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlId;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModelId;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModelType;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;

/**
 * PsiAdlModelType PSI implementation
 */
public class PsiAdlModelTypeImpl extends PsiAdlTypeImpl implements PsiAdlModelType {

    public PsiAdlModelTypeImpl(@NotNull final ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull final PsiAdlVisitor visitor) {
        // Replaces the inherited type handler, so visitors can react to model types specifically.
        visitor.visitModelType(this);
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
    public PsiAdlModelId getModelId() {
        // Non-null contract: a model type without a model-id child is treated as a broken tree.
        return findNotNullChildByClass(PsiAdlModelId.class);
    }

    @NotNull
    @Override
    public PsiAdlId getId() {
        // Delegates to the shared helper, which decides which id stands for this node.
        return PsiAdlImplUtil.getId(this);
    }

    @NotNull
    @Override
    public PsiReference getReference() {
        // Declared non-null, so code that follows or renames references can use the result without
        // a null check.
        return PsiAdlImplUtil.getReference(this);
    }
}
