/*
 * Tells the IDE how ADL text becomes PSI. The lexer adapter tokenizes the text, PsiAdlParser
 * builds the AST under the shared FILE root type, and the token-type factory turns each node into
 * a PSI element. The root becomes a PsiAdlFile. The comment and string token sets mark which
 * tokens the platform treats as comments and string literals.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi

import com.alibaba.bizworks.ide.plugin.idea.dsl.AdlLanguage
import com.alibaba.bizworks.ide.plugin.idea.dsl.lexer.AdlLexerAdapter
import com.alibaba.bizworks.ide.plugin.idea.dsl.parser.PsiAdlParser
import com.intellij.lang.ASTNode
import com.intellij.lang.ParserDefinition
import com.intellij.lang.PsiParser
import com.intellij.lexer.Lexer
import com.intellij.openapi.project.Project
import com.intellij.psi.FileViewProvider
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.tree.IFileElementType
import com.intellij.psi.tree.TokenSet

/**
 * A single top-level instance, so every call to getFileNodeType returns the same root element
 * type.
 */
val FILE = IFileElementType(AdlLanguage.INSTANCE)

/**
 * Defines a set of customizable parsing rules for a programming language or file type.
 * Each [Language] should have a single parser definition registered for it.
 */
class AdlParserDefinition : ParserDefinition {
    // A new adapter is returned on each call because a lexer keeps scanning state.
    override fun createLexer(project: Project?): Lexer {
        return AdlLexerAdapter()
    }

    override fun createParser(project: Project?): PsiParser {
        return PsiAdlParser()
    }

    override fun getFileNodeType(): IFileElementType {
        return FILE
    }

    override fun getCommentTokens(): TokenSet {
        return AdlTokenSets.COMMENTS
    }

    override fun getStringLiteralElements(): TokenSet {
        return AdlTokenSets.STRING
    }

    override fun createElement(node: ASTNode?): PsiElement {
        return PsiAdlTokenTypes.Factory.createElement(node)
    }

    override fun createFile(viewProvider: FileViewProvider): PsiFile {
        return PsiAdlFile(viewProvider)
    }
}
