/*
 * Wraps the parse node for one attribute inside an annotation. Through its named-member base it
 * exposes a required expression child and an optional member id. It routes visitors to
 * visitAnnotationAttr.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlAnnotationAttr;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlExpression;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlMemberId;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiAdlAnnotationAttrImpl extends PsiAdlMemberNamedElementImpl
        implements PsiAdlAnnotationAttr {
    public PsiAdlAnnotationAttrImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull PsiAdlVisitor visitor) {
        visitor.visitAnnotationAttr(this);
    }

    /**
     * An ADL visitor is sent to visitAnnotationAttr, and any other visitor falls back to the
     * inherited generic handling.
     */
    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof PsiAdlVisitor) {
            this.accept((PsiAdlVisitor) visitor);
        } else {
            super.accept(visitor);
        }

    }

    @NotNull
    public PsiAdlExpression getExpression() {
        // Unlike getMemberId, this assumes the parser always places an expression under an
        // attribute.
        return this.findNotNullChildByClass(PsiAdlExpression.class);
    }

    @Nullable
    public PsiAdlMemberId getMemberId() {
        // This returns null when the attribute has no member id child.
        return this.findChildByClass(PsiAdlMemberId.class);
    }
}
