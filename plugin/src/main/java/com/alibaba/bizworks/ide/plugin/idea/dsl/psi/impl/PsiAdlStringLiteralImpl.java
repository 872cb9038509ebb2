/*
 * Represents a string literal node in the ADL tree. It exposes whichever STRING or
 * MULTILINE_STRING token child the node holds, routes language visitors to visitStringLiteral, and
 * leaves decoding of the text to PsiAdlImplUtil.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlStringLiteral;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlTokenTypes;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiAdlStringLiteralImpl extends PsiAdlLiteralImpl implements PsiAdlStringLiteral {
    public PsiAdlStringLiteralImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull PsiAdlVisitor visitor) {
        visitor.visitStringLiteral(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Language visitors get visitStringLiteral; any other visitor goes through the superclass
        // accept instead.
        if (visitor instanceof PsiAdlVisitor) accept((PsiAdlVisitor) visitor);
        else super.accept(visitor);
    }

    /**
     * Null when this literal has no MULTILINE_STRING token. Callers reading raw text should check
     * both this and getString.
     */
    @Override
    @Nullable
    public PsiElement getMultilineString() {
        return findChildByType(PsiAdlTokenTypes.MULTILINE_STRING);
    }

    @Override
    @Nullable
    public PsiElement getString() {
        // Null when this literal has no STRING token.
        return findChildByType(PsiAdlTokenTypes.STRING);
    }

    @Override
    @NotNull
    public String getDecodedText() {
        // The shared helper receives this element, so the rules for turning the raw token text
        // into a decoded string live there rather than in this class.
        return PsiAdlImplUtil.getDecodedText(this);
    }
}
