/*
 * Wraps the parse node for a boolean literal, reusing the literal base class and sending ADL
 * visitors to visitBooleanLiteral.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlBooleanLiteral;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class PsiAdlBooleanLiteralImpl extends PsiAdlLiteralImpl implements PsiAdlBooleanLiteral {
    public PsiAdlBooleanLiteralImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * PsiAdlVisitor forwards this call through visitLiteral and visitExpression, so literal-level
     * handlers also see booleans.
     */
    @Override
    public void accept(@NotNull PsiAdlVisitor visitor) {
        visitor.visitBooleanLiteral(this);
    }

    /**
     * Any non-ADL visitor falls through to the literal base class's accept.
     */
    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof PsiAdlVisitor) {
            this.accept((PsiAdlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }
}
