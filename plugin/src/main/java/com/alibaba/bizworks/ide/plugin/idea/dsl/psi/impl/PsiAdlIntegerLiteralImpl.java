/*
 * Integer literal node. It adds access to the INT token, while the literal's value comes from
 * getValue, inherited from PsiAdlLiteralImpl.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlIntegerLiteral;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlTokenTypes;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class PsiAdlIntegerLiteralImpl extends PsiAdlLiteralImpl implements PsiAdlIntegerLiteral {

    public PsiAdlIntegerLiteralImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull PsiAdlVisitor visitor) {
        // Overrides the parent's routing, so a PsiAdlVisitor reaches visitIntegerLiteral rather
        // than visitLiteral.
        visitor.visitIntegerLiteral(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof PsiAdlVisitor) accept((PsiAdlVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public PsiElement getInt() {
        // Returns the token element itself, not a number; a missing INT child is treated as an
        // error instead of yielding null.
        return findNotNullChildByType(PsiAdlTokenTypes.INT);
    }

}
