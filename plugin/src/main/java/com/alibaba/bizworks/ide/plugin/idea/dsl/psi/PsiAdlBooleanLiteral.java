/*
 * Marker subtype of PsiAdlLiteral for boolean values; adds no members.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi;

public interface PsiAdlBooleanLiteral extends PsiAdlLiteral
{
}
