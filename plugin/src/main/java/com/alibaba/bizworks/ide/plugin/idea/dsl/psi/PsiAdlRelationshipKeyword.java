/*
 * Composite node for a relationship keyword; it declares no accessors of its own.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi;

public interface PsiAdlRelationshipKeyword extends PsiAdlCompositeElement
{
}
