/*
 * A named ADL model that can also carry annotations; it declares no members of its own.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi

interface PsiAdlModel : PsiAdlNamedElement, PsiAdlAnnotationsOwner {
}
