/*
 * Maps Adl lexer tokens to color keys for the editor and for the settings preview. A shared table
 * is built once in the companion object from single tokens and from whole token sets in
 * AdlTokenSets. The platform lexes text with AdlLexerAdapter and then asks getTokenHighlights for
 * each token type, which is a plain lookup in that table.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter

import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.BLOCK_COMMENT
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.BRACES
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.BRACKETS
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.COLON
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.COMMA
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.DOC_COMMENT
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.DOT
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.KEYWORD
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.LINE_COMMENT
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.LOCAL_VARIABLE
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.MODEL_KEYWORDS
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.NUMBER
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.OPERATOR_SIGN
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.PARENTHESES
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.REL_CARDINALITY_KEYWORDS
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.REL_LINK_KEYWORDS
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.REL_TYPE_KEYWORDS
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.SEMICOLON
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.STRING
import com.alibaba.bizworks.ide.plugin.idea.dsl.highlighter.AdlHighlightingColors.TYPE_KEYWORDS
import com.alibaba.bizworks.ide.plugin.idea.dsl.lexer.AdlLexerAdapter
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.AdlTokenSets
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlTokenTypes
import com.intellij.lexer.Lexer
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase
import com.intellij.psi.tree.IElementType
import com.intellij.psi.tree.TokenSet

/**
 * Adl 语法高亮器；
 * - 提供 Token 到 配色 key 的映射
 *
 */
class AdlSyntaxHighlighter: SyntaxHighlighterBase() {
  /**
   * Holds the table, so it is built once when the class is loaded and shared by every highlighter
   * instance the factory and settings page create.
   */
  companion object {
    /**
     * Gives every token type in the set the same single-key array. For example, a set holding
     * types A and B with key STRING yields {A→[STRING], B→[STRING]}.
     */
    private fun toMapKey(keySet: TokenSet, textAttributesKey: TextAttributesKey): Map<IElementType, Array<TextAttributesKey>> =
      keySet.types.associateWith { arrayOf(textAttributesKey) }

    /**
     * mapOf keeps the last pair for a duplicate key. If a token type sits in more than one set,
     * the later spread wins, so NORMAL_KEYWORDS, being last, overrides earlier sets. The spreads
     * turn each generated map into pairs so they can join the explicit entries in one vararg.
     */
    val highlightMap = mapOf(
      // 注释
      PsiAdlTokenTypes.LINE_COMMENT to arrayOf(LINE_COMMENT),
      PsiAdlTokenTypes.BLOCK_COMMENT to arrayOf(BLOCK_COMMENT),
      PsiAdlTokenTypes.DOC_COMMENT to arrayOf(DOC_COMMENT),
      // 数字
      PsiAdlTokenTypes.INT to arrayOf(NUMBER),
      PsiAdlTokenTypes.NUMBER to arrayOf(NUMBER),
      // 标识符
      PsiAdlTokenTypes.MODEL_ID to arrayOf(LOCAL_VARIABLE),
      PsiAdlTokenTypes.MEMBER_ID to arrayOf(LOCAL_VARIABLE),
      // 操作符
      PsiAdlTokenTypes.LPAREN to arrayOf(PARENTHESES), // (
      PsiAdlTokenTypes.RPAREN to arrayOf(PARENTHESES), // )
      PsiAdlTokenTypes.LBRACK to arrayOf(BRACKETS), // [
      PsiAdlTokenTypes.RBRACK to arrayOf(BRACKETS), // ]
      PsiAdlTokenTypes.LBRACE to arrayOf(BRACES), // {
      PsiAdlTokenTypes.RBRACE to arrayOf(BRACES), // }
      PsiAdlTokenTypes.COMMA to arrayOf(COMMA), // ,
      PsiAdlTokenTypes.SEMICOLON to arrayOf(SEMICOLON), // ;
      PsiAdlTokenTypes.DOT to arrayOf(DOT), // .
      PsiAdlTokenTypes.COLON to arrayOf(COLON), // :
      // 字符串
      *toMapKey(AdlTokenSets.STRINGS, STRING).toList().toTypedArray(),
      // 关键字
      *toMapKey(AdlTokenSets.OPERATOR_KEYWORDS, OPERATOR_SIGN).toList().toTypedArray(),
      *toMapKey(AdlTokenSets.TYPE_KEYWORDS, TYPE_KEYWORDS).toList().toTypedArray(),
      *toMapKey(AdlTokenSets.MODEL_KEYWORDS, MODEL_KEYWORDS).toList().toTypedArray(),
      *toMapKey(AdlTokenSets.REL_TYPE_KEYWORDS, REL_TYPE_KEYWORDS).toList().toTypedArray(),
      *toMapKey(AdlTokenSets.REL_CARDINALITY_KEYWORDS, REL_CARDINALITY_KEYWORDS).toList().toTypedArray(),
      *toMapKey(AdlTokenSets.REL_LINK_KEYWORDS, REL_LINK_KEYWORDS).toList().toTypedArray(),
      *toMapKey(AdlTokenSets.NORMAL_KEYWORDS, KEYWORD).toList().toTypedArray(),
    )
  }

  /**
   * 此处实现Adl的词法分析
   */
  override fun getHighlightingLexer(): Lexer =
    AdlLexerAdapter()

  /**
   * Null or unmapped token types get an empty array, which leaves them in the default text color.
   * For example, LPAREN resolves to [PARENTHESES], while a whitespace token not in the table gets
   * [].
   */
  override fun getTokenHighlights(tokenType: IElementType?): Array<TextAttributesKey> =
    tokenType?.let { highlightMap[tokenType] } ?: arrayOf()
}
