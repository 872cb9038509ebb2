/*
 * Wraps the parse node for an application service model. It exposes that model's annotations,
 * functions and optional model id as direct PSI children. ADL visitors are dispatched to
 * visitApplicationServiceModel, which PsiAdlVisitor forwards to visitModel. Other visitors get the
 * inherited generic handling.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl;

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlAnnotation;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlApplicationServiceModel;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlFunction;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModelId;
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiAdlApplicationServiceModelImpl extends PsiAdlModelNamedElementImpl
        implements PsiAdlApplicationServiceModel {
    public PsiAdlApplicationServiceModelImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull PsiAdlVisitor visitor) {
        visitor.visitApplicationServiceModel(this);
    }

    /**
     * Routing ADL visitors through the typed overload is what lets visitModel overrides see
     * application service models.
     */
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
    public List<PsiAdlAnnotation> getAnnotationList() {
        // Only annotations that are direct children of the model node are returned, in source
        // order. Annotations placed on its functions sit lower in the tree and are not included.
        var list = PsiTreeUtil.getChildrenOfTypeAsList(this, PsiAdlAnnotation.class);
        return list;
    }

    @NotNull
    @Override
    public List<PsiAdlFunction> getFunctionList() {
        // Functions are likewise taken from direct children only, in order. The result is empty,
        // never null, when the service declares none.
        var list = PsiTreeUtil.getChildrenOfTypeAsList(this, PsiAdlFunction.class);
        return list;
    }

    @Nullable
    @Override
    public PsiAdlModelId getModelId() {
        // This returns null when the model id is absent, for example while the declaration is
        // still being typed.
        return findChildByClass(PsiAdlModelId.class);
    }
}
