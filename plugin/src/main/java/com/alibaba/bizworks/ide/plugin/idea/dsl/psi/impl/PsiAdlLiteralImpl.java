/*
 * Abstract base for literal nodes. Concrete literal kinds subclass it and override the visitor
 * routing, while inheriting getValue, which hands the work to the static PsiAdlImplUtil.getValue.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlLiteral;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public abstract class PsiAdlLiteralImpl extends PsiAdlExpressionImpl implements PsiAdlLiteral {

    public PsiAdlLiteralImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull PsiAdlVisitor visitor) {
        visitor.visitLiteral(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof PsiAdlVisitor) accept((PsiAdlVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public Object getValue() {
        // The value is computed by the static helper on each call, and the declared result is
        // non-null.
        return PsiAdlImplUtil.getValue(this);
    }

}
