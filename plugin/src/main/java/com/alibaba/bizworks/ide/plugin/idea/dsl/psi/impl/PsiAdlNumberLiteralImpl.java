/*
 * Wraps a numeric literal node and exposes the NUMBER token beneath it. ADL visitors are routed to
 * visitNumberLiteral instead of the inherited literal handler.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlNumberLiteral;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlTokenTypes;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * PsiAdlNumberLiteral PSI implementation
 */
public class PsiAdlNumberLiteralImpl extends PsiAdlLiteralImpl implements PsiAdlNumberLiteral {

    public PsiAdlNumberLiteralImpl(@NotNull final ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull final PsiAdlVisitor visitor) {
        visitor.visitNumberLiteral(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        // Non-ADL visitors fall through to the inherited accept.
        if (visitor instanceof PsiAdlVisitor) {
            accept((PsiAdlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @NotNull
    @Override
    public PsiElement getNumber() {
        // Returns the raw token, so a caller that needs a numeric value must parse its text. A
        // literal with no NUMBER token is treated as malformed.
        return findNotNullChildByType(PsiAdlTokenTypes.NUMBER);
    }
}
