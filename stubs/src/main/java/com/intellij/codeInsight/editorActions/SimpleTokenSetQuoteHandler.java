/* Stand-in for IntelliJ's SimpleTokenSetQuoteHandler: quote auto-pairing for the literal token types of a set. */
package com.intellij.codeInsight.editorActions;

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
}
