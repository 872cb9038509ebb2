/*
 * Stand-in for IntelliJ's DefaultWordsScanner: a words scanner that runs a language's lexer and
 * takes the tokens of the identifier, comment and literal sets as words. words(text) gives them.
 */
package com.intellij.lang.cacheBuilder;

import com.intellij.lexer.Lexer;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

public class DefaultWordsScanner implements WordsScanner {
    private final Lexer lexer;
    private final TokenSet identifierTokenSet;
    private final TokenSet commentTokenSet;
    private final TokenSet literalTokenSet;

    public DefaultWordsScanner(Lexer lexer, TokenSet identifierTokenSet, TokenSet commentTokenSet, TokenSet literalTokenSet) {
        this.lexer = lexer;
        this.identifierTokenSet = identifierTokenSet;
        this.commentTokenSet = commentTokenSet;
        this.literalTokenSet = literalTokenSet;
    }

    /** The words of the text: the text of each identifier, comment and literal token. */
    public List<String> words(CharSequence text) {
        List<String> words = new ArrayList<>();
        lexer.start(text);
        IElementType type;
        while ((type = lexer.getTokenType()) != null) {
            if (identifierTokenSet.contains(type) || commentTokenSet.contains(type) || literalTokenSet.contains(type)) {
                words.add(text.subSequence(lexer.getTokenStart(), lexer.getTokenEnd()).toString());
            }
            lexer.advance();
        }
        return words;
    }
}
