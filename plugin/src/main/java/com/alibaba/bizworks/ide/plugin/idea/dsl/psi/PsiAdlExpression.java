/*
 * Base type for expression nodes, including the PsiAdlLiteral subtypes; declares no members.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi;

public interface PsiAdlExpression extends PsiAdlCompositeElement {

}
