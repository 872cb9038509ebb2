/*
 * Wraps the cardinality written for a relationship's target side; the inner cardinality is always
 * present.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiAdlRelationshipTargetCardinality extends PsiAdlCompositeElement
{
	@NotNull PsiAdlRelationshipCardinality getRelationshipCardinality();

}
