/*
 * Map type inside an ADL type expression. Visitors go to visitInnerMapType, and its component
 * types come back together as one list.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlInnerMapType;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlType;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PsiAdlInnerMapTypeImpl extends PsiAdlTypeImpl implements PsiAdlInnerMapType {

    public PsiAdlInnerMapTypeImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull PsiAdlVisitor visitor) {
        visitor.visitInnerMapType(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof PsiAdlVisitor) accept((PsiAdlVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<PsiAdlType> getTypeList() {
        // Collects only direct children that implement PsiAdlType, in source order. The list is
        // empty rather than null when none are present, so check its size before indexing into it.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, PsiAdlType.class);
    }

}
