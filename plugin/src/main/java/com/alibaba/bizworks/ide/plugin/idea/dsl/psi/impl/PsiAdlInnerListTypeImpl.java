/*
 * List type inside an ADL type expression. It exposes the element type it wraps and sends visitors
 * to visitInnerListType.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlInnerListType;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlType;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiAdlInnerListTypeImpl extends PsiAdlTypeImpl implements PsiAdlInnerListType {

    public PsiAdlInnerListTypeImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull PsiAdlVisitor visitor) {
        visitor.visitInnerListType(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof PsiAdlVisitor) accept((PsiAdlVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public PsiAdlType getType() {
        // Returns the first direct child that implements PsiAdlType, or null when the element type
        // is absent, for example in incomplete source.
        return findChildByClass(PsiAdlType.class);
    }

}
