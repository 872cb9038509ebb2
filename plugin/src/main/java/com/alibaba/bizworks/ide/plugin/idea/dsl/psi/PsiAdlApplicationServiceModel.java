/*
 * Model node that is both a PsiAdlModel and a PsiAdlServiceModel. It narrows the inherited
 * annotation and function lists to non-null and adds an optional model id.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiAdlApplicationServiceModel extends PsiAdlModel, PsiAdlServiceModel
{
	@Override
	@NotNull List<PsiAdlAnnotation> getAnnotationList();

	@Override
	@NotNull List<PsiAdlFunction> getFunctionList();

	@Nullable PsiAdlModelId getModelId();

}
