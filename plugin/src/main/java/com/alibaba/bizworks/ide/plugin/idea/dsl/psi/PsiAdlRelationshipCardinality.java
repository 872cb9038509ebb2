/*
 * Composite node for a cardinality value; it adds no accessors of its own.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi;

public interface PsiAdlRelationshipCardinality extends PsiAdlCompositeElement
{
}
