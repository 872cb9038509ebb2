/*
 * Supplies IDE icons for named ADL elements by asking the parser utility for the element's type
 * icon. Any other element gets null, which lets other icon providers handle it.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi

import com.alibaba.bizworks.ide.plugin.idea.dsl.parser.PsiAdlParserUtil
import com.intellij.ide.IconProvider
import com.intellij.psi.PsiElement

import javax.swing.Icon

class AdlIconProvider : IconProvider() {
    override fun getIcon(element: PsiElement, flags: Int): Icon? {
        if (element !is PsiAdlNamedElement) {
            return null
        }

        return PsiAdlParserUtil.getTypeIcon(element)
    }
}
