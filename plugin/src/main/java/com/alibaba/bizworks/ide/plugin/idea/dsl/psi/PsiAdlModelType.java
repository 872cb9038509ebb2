/*
 * Type node that names another model and acts as a reference expression. It always has an id, a
 * PsiReference for resolving the target, and a model id.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi;

import com.alibaba.bizworks.ide.plugin.idea.dsl.ref.PsiAdlReferenceExpressionBase;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;

public interface PsiAdlModelType extends PsiAdlType, PsiAdlReferenceExpressionBase
{

	@Override
	@NotNull PsiAdlId getId();

	@NotNull PsiReference getReference();

	@NotNull PsiAdlModelId getModelId();

}
