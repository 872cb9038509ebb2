/*
 * Common PSI base type that ADL element interfaces extend; it adds no members of its own.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi

import com.intellij.psi.PsiElement

interface PsiAdlCompositeElement : PsiElement {
}
