/*
 * Node type for ADL lexer tokens, tied to the ADL language; its text form is the inherited one,
 * which is the debug name.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi

import com.alibaba.bizworks.ide.plugin.idea.dsl.AdlLanguage
import com.intellij.psi.tree.IElementType

class PsiAdlTokenType(debugName: String) : IElementType(debugName, AdlLanguage.INSTANCE) {

    override fun toString(): String {
        return super.toString()
    }
}
