/*
 * Source side of a relationship, always pointing at a model type.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiAdlRelationshipSource extends PsiAdlCompositeElement
{
	@NotNull PsiAdlModelType getModelType();

}
