/*
 * Enables Find Usages for ADL: the words scanner indexes text, only model elements may be
 * searched, and type and name labels describe each hit.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl

import com.alibaba.bizworks.ide.common.utils.default
import com.alibaba.bizworks.ide.plugin.idea.dsl.lexer.AdlLexerAdapter
import com.alibaba.bizworks.ide.plugin.idea.dsl.parser.PsiAdlParserUtil
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.AdlTokenSets
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModel
import com.intellij.lang.cacheBuilder.DefaultWordsScanner
import com.intellij.lang.cacheBuilder.WordsScanner
import com.intellij.lang.findUsages.FindUsagesProvider
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiNamedElement

class AdlFindUsagesProvider : FindUsagesProvider {
    override fun getWordsScanner(): WordsScanner {
        // The lexer splits files into tokens, and the three token sets tell the scanner which
        // tokens hold identifiers, comments and literals to index.
        return DefaultWordsScanner(
            AdlLexerAdapter(), AdlTokenSets.IDS, AdlTokenSets.COMMENTS, AdlTokenSets.LITERAL
        )
    }

    override fun canFindUsagesFor(psiElement: PsiElement): Boolean {
        // All other PSI elements are refused.
        return psiElement is PsiAdlModel
    }

    override fun getHelpId(psiElement: PsiElement): String? {
        return null
    }

    override fun getType(element: PsiElement): String {
        return PsiAdlParserUtil.getTypeDesc(element)
    }

    override fun getDescriptiveName(element: PsiElement): String {
        // as? yields null instead of throwing for elements without a name.
        val namedElement = element as? PsiNamedElement
        // Elements that are not PsiNamedElement give a null name here. The literal is passed to
        // default as the fallback label.
        return namedElement?.name.default("！未命名")
    }

    /**
     * useFullName is ignored; the node text is always the descriptive name.
     */
    override fun getNodeText(element: PsiElement, useFullName: Boolean): String {
        return getDescriptiveName(element)
    }
}
