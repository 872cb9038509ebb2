/*
 * Wraps the parse node for an annotation, with an optional member id and its list of attribute
 * children. Visitors are routed to visitAnnotation when they are ADL visitors. Otherwise the
 * inherited generic accept is used. Each attribute is itself a PsiAdlAnnotationAttrImpl-backed
 * element found among the direct children.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlAnnotation;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlAnnotationAttr;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlMemberId;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiAdlAnnotationImpl extends PsiAdlMemberNamedElementImpl implements PsiAdlAnnotation {
    public PsiAdlAnnotationImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull PsiAdlVisitor visitor) {
        visitor.visitAnnotation(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof PsiAdlVisitor) {
            accept((PsiAdlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @NotNull
    @Override
    public List<PsiAdlAnnotationAttr> getAnnotationAttrList() {
        // Only direct children are collected, in source order, so attributes nested deeper are not
        // included. An annotation without attributes yields an empty list rather than null.
        var list = PsiTreeUtil.getChildrenOfTypeAsList(this, PsiAdlAnnotationAttr.class);
        return list;
    }

    @Nullable
    @Override
    public PsiAdlMemberId getMemberId() {
        // This returns null if the annotation has no member id child.
        return findChildByClass(PsiAdlMemberId.class);
    }
}
