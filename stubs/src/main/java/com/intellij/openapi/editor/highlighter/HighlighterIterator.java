/* Stand-in for IntelliJ's HighlighterIterator: the editor highlighter's token at a position (its type and range), as quote handlers read it. */
package com.intellij.openapi.editor.highlighter;

import com.intellij.psi.tree.IElementType;

public interface HighlighterIterator {
    IElementType getTokenType();

    int getStart();

    int getEnd();
}
