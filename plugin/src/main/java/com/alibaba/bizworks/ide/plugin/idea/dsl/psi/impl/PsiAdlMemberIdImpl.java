/*
 * Member identifier, a specialised identifier node. It exposes its IDENTIFIER token and sends
 * visitors to visitMemberId.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlMemberId;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlTokenTypes;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class PsiAdlMemberIdImpl extends PsiAdlIdImpl implements PsiAdlMemberId {

    public PsiAdlMemberIdImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull PsiAdlVisitor visitor) {
        // Overrides PsiAdlIdImpl's routing, so visitMemberId is called instead of visitId for this
        // node.
        visitor.visitMemberId(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof PsiAdlVisitor) accept((PsiAdlVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public PsiElement getIdentifier() {
        // Declared not-null: a member identifier node without an IDENTIFIER token child is treated
        // as an error rather than yielding null.
        return findNotNullChildByType(PsiAdlTokenTypes.IDENTIFIER);
    }

}
