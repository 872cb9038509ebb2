/*
 * Wraps one parsed AST node as a typed tree element whose only job is visitor dispatch: an ADL
 * visitor is sent to visitPrimitiveType, and any other visitor gets the inherited handling.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlPrimitiveType;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class PsiAdlPrimitiveTypeImpl extends PsiAdlTypeImpl implements PsiAdlPrimitiveType {
    public PsiAdlPrimitiveTypeImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull PsiAdlVisitor visitor) {
        visitor.visitPrimitiveType(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // The runtime type check picks the ADL callback, so platform visitors that know nothing of
        // ADL still walk this node through the base class.
        if (visitor instanceof PsiAdlVisitor) accept((PsiAdlVisitor) visitor);
        else super.accept(visitor);
    }
}
