package com.alibaba.bizworks.ide.plugin.idea.dsl.lexer

import com.intellij.lexer.FlexAdapter

/**
 *  Lexer adapter for ADL
 */
class AdlLexerAdapter : FlexAdapter(_AdlLexer(null))
