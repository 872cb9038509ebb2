/* Stand-in for IntelliJ's SyntaxHighlighterBase: base of syntax highlighters; pack() joins key arrays. */
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.editor.colors.TextAttributesKey;

public abstract class SyntaxHighlighterBase implements SyntaxHighlighter {
    protected static final TextAttributesKey[] EMPTY = TextAttributesKey.EMPTY_ARRAY;

    public static TextAttributesKey[] pack(TextAttributesKey key) {
        return key == null ? EMPTY : new TextAttributesKey[]{key};
    }
}
