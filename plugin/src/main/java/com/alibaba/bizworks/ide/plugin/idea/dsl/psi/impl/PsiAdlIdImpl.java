/*
 * Identifier node in the ADL PSI tree. It wraps an AST node and sends any PsiAdlVisitor to
 * visitId; subclasses such as the member identifier override that routing to reach their own visit
 * method.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlId;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class PsiAdlIdImpl extends PsiAdlCompositeElementImpl implements PsiAdlId {

    public PsiAdlIdImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull PsiAdlVisitor visitor) {
        visitor.visitId(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof PsiAdlVisitor) accept((PsiAdlVisitor) visitor);
        else super.accept(visitor);
    }

}
