/*
 * String literal node that may hold a single-line or a multiline string token, either nullable,
 * plus a non-null getDecodedText result.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiAdlStringLiteral extends PsiAdlLiteral
{
	@Nullable PsiElement getMultilineString();

	@Nullable PsiElement getString();

	@NotNull String getDecodedText();

}
