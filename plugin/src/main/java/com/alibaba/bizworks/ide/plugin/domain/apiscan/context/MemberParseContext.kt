/*
 * Member contexts expose the PSI type of the element they parse.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.context

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiType

interface MemberParseContext<T : PsiElement> : ParseContext<T> {

    fun type(): PsiType

}
