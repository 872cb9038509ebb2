/*
 * Contract for ADL elements that have a name identifier, support navigation and hold an optional
 * id.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi

import com.alibaba.bizworks.ide.plugin.idea.dsl.parser.PsiAdlParserUtil
import com.intellij.navigation.NavigationItem
import com.intellij.psi.PsiNameIdentifierOwner

interface PsiAdlNamedElement : PsiAdlCompositeElement, PsiNameIdentifierOwner, NavigationItem {
    val id: PsiAdlId?

    fun getUnescapedName(): String? {
        // Gives null when the element has no name; otherwise the name is passed through the parser
        // utility's unescapeId.
        val name = getName()
        return if (name == null) null else PsiAdlParserUtil.unescapeId(name)
    }
}
