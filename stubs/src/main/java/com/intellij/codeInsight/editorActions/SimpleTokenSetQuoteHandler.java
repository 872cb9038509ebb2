/* Stand-in for IntelliJ's SimpleTokenSetQuoteHandler: quote auto-pairing for the literal token types of a set. */
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public class SimpleTokenSetQuoteHandler {
    protected final TokenSet myLiteralTokenSet;

    public SimpleTokenSetQuoteHandler(TokenSet tokenSet) {
        this.myLiteralTokenSet = tokenSet;
    }

    public SimpleTokenSetQuoteHandler(IElementType... tokenTypes) {
        this(TokenSet.create(tokenTypes));
    }

    public boolean isLiteralToken(IElementType tokenType) {
        return myLiteralTokenSet.contains(tokenType);
    }

    /** A quote at the start of a literal token opens it. */
    public boolean isOpeningQuote(HighlighterIterator iterator, int offset) {
        return myLiteralTokenSet.contains(iterator.getTokenType()) && offset == iterator.getStart();
    }

    /** A quote at the last character of a literal token closes it. */
    public boolean isClosingQuote(HighlighterIterator iterator, int offset) {
        return myLiteralTokenSet.contains(iterator.getTokenType()) && iterator.getEnd() - iterator.getStart() >= 1
            && offset == iterator.getEnd() - 1;
    }
}
