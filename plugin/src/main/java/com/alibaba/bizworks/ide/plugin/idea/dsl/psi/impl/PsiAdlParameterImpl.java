/*
 * Wraps a parameter declaration as a named member and exposes its annotations in source order, its
 * required member id and an optional declared type. Naming behaviour comes from
 * PsiAdlMemberNamedElementImpl, and ADL visitors are sent to visitParameter.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlAnnotation;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlMemberId;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlParameter;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlType;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PsiAdlParameter PSI implementation
 */
public class PsiAdlParameterImpl extends PsiAdlMemberNamedElementImpl implements PsiAdlParameter {

    public PsiAdlParameterImpl(@NotNull final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final PsiAdlVisitor visitor) {
        visitor.visitParameter(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        // Same double dispatch as the other PSI classes: only ADL visitors reach visitParameter,
        // and the rest use the superclass path.
        if (visitor instanceof PsiAdlVisitor) {
            accept((PsiAdlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @NotNull
    @Override
    public List<PsiAdlAnnotation> getAnnotationList() {
        // Collects only direct annotation children, in document order. A parameter with no
        // annotations yields an empty list rather than null.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, PsiAdlAnnotation.class);
    }

    @NotNull
    @Override
    public PsiAdlMemberId getMemberId() {
        // The member id names the parameter, so it is required, and a parameter parsed without one
        // is treated as malformed.
        return findNotNullChildByClass(PsiAdlMemberId.class);
    }

    @Nullable
    @Override
    public PsiAdlType getType() {
        // Null when no type is written for the parameter. Otherwise the first direct child
        // implementing PsiAdlType is returned.
        return findChildByClass(PsiAdlType.class);
    }
}
