/*
 * Gives the editor the Adl token pairs for matching and auto-closing: parentheses, brackets,
 * braces and angle brackets.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlTokenTypes
import com.intellij.lang.BracePair
import com.intellij.lang.PairedBraceMatcher
import com.intellij.psi.PsiFile
import com.intellij.psi.tree.IElementType

/**
 * 成对符号匹配器
 */
class AdlPairedBraceMatcher : PairedBraceMatcher {
    /**
     * Only the brace pair has the structural flag set to true, so only braces count as block-level
     * pairs; the other three are matched as plain pairs.
     */
    companion object {
        /**
         * 成对符号的映射关系
         */
        val PAIRS: Array<BracePair> = arrayOf(
            BracePair(PsiAdlTokenTypes.LPAREN, PsiAdlTokenTypes.RPAREN, false),
            BracePair(PsiAdlTokenTypes.LBRACK, PsiAdlTokenTypes.RBRACK, false),
            BracePair(PsiAdlTokenTypes.LBRACE, PsiAdlTokenTypes.RBRACE, true),
            BracePair(PsiAdlTokenTypes.LESS, PsiAdlTokenTypes.GREATER, false)
        )
    }

    override fun getPairs(): Array<BracePair> {
        return PAIRS
    }

    /**
     * Always true, so an opening brace is paired whatever token follows it.
     */
    override fun isPairedBracesAllowedBeforeType(lbraceType: IElementType, contextType: IElementType?): Boolean {
        return true
    }

    /**
     * The construct start is the opening brace itself, so no text before the brace is treated as
     * the start of the block.
     */
    override fun getCodeConstructStart(file: PsiFile?, openingBraceOffset: Int): Int {
        return openingBraceOffset
    }
}
