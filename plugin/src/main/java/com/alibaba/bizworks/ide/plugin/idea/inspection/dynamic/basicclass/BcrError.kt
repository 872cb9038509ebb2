/*
 * Ties a PsiClass to a mutable error message and the BwDiBasicClassRule it refers to.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic.basicclass

import com.intellij.psi.PsiClass

data class BcrError(
    val psiClass: PsiClass,
    var errorString: String,
    val rule: BwDiBasicClassRule,
)
