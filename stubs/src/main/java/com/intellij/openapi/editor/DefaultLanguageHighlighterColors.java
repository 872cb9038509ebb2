/* Stand-in for IntelliJ's DefaultLanguageHighlighterColors: the language-neutral text attribute keys language keys fall back to. */
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.colors.TextAttributesKey;

public interface DefaultLanguageHighlighterColors {
    TextAttributesKey IDENTIFIER = key("DEFAULT_IDENTIFIER");
    TextAttributesKey NUMBER = key("DEFAULT_NUMBER");
    TextAttributesKey KEYWORD = key("DEFAULT_KEYWORD");
    TextAttributesKey STRING = key("DEFAULT_STRING");
    TextAttributesKey BLOCK_COMMENT = key("DEFAULT_BLOCK_COMMENT");
    TextAttributesKey LINE_COMMENT = key("DEFAULT_LINE_COMMENT");
    TextAttributesKey DOC_COMMENT = key("DEFAULT_DOC_COMMENT");
    TextAttributesKey OPERATION_SIGN = key("DEFAULT_OPERATION_SIGN");
    TextAttributesKey BRACES = key("DEFAULT_BRACES");
    TextAttributesKey DOT = key("DEFAULT_DOT");
    TextAttributesKey SEMICOLON = key("DEFAULT_SEMICOLON");
    TextAttributesKey COMMA = key("DEFAULT_COMMA");
    TextAttributesKey PARENTHESES = key("DEFAULT_PARENTHS");
    TextAttributesKey BRACKETS = key("DEFAULT_BRACKETS");
    TextAttributesKey LABEL = key("DEFAULT_LABEL");
    TextAttributesKey CONSTANT = key("DEFAULT_CONSTANT");
    TextAttributesKey LOCAL_VARIABLE = key("DEFAULT_LOCAL_VARIABLE");
    TextAttributesKey FUNCTION_DECLARATION = key("DEFAULT_FUNCTION_DECLARATION");
    TextAttributesKey FUNCTION_CALL = key("DEFAULT_FUNCTION_CALL");
    TextAttributesKey PARAMETER = key("DEFAULT_PARAMETER");
    TextAttributesKey CLASS_NAME = key("DEFAULT_CLASS_NAME");
    TextAttributesKey INSTANCE_FIELD = key("DEFAULT_INSTANCE_FIELD");
    TextAttributesKey STATIC_FIELD = key("DEFAULT_STATIC_FIELD");
    TextAttributesKey STATIC_METHOD = key("DEFAULT_STATIC_METHOD");
    TextAttributesKey VALID_STRING_ESCAPE = key("DEFAULT_VALID_STRING_ESCAPE");
    TextAttributesKey INVALID_STRING_ESCAPE = key("DEFAULT_INVALID_STRING_ESCAPE");

    /**
     * This stub makes every key with no fallback and holds only some of IntelliJ's keys.
     * IntelliJ's declares fallbacks for several of them, such as LOCAL_VARIABLE falling back to
     * IDENTIFIER.
     */
    private static TextAttributesKey key(String name) {
        return TextAttributesKey.createTextAttributesKey(name);
    }
}
