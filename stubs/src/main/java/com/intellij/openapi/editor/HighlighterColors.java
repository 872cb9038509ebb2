/* Stand-in for IntelliJ's HighlighterColors: the basic text attribute keys of the editor. */
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.colors.TextAttributesKey;

public interface HighlighterColors {
    TextAttributesKey TEXT = TextAttributesKey.createTextAttributesKey("TEXT");
    TextAttributesKey BAD_CHARACTER = TextAttributesKey.createTextAttributesKey("BAD_CHARACTER");
}
