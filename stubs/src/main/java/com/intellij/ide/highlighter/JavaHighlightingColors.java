/*
 * Stand-in for IntelliJ's JavaHighlightingColors: the text attribute keys of Java highlighting that
 * other languages' colours fall back to.
 */
package com.intellij.ide.highlighter;

import com.intellij.openapi.editor.colors.TextAttributesKey;

/**
 * Made without a fallback key, unlike IntelliJ, where these keys fall back to other ones.
 */
public final class JavaHighlightingColors {
    private JavaHighlightingColors() {
    }

    public static final TextAttributesKey KEYWORD = TextAttributesKey.createTextAttributesKey("JAVA_KEYWORD");
    public static final TextAttributesKey ANNOTATION_NAME_ATTRIBUTES = TextAttributesKey.createTextAttributesKey("ANNOTATION_NAME_ATTRIBUTES");
    public static final TextAttributesKey ANNOTATION_ATTRIBUTE_NAME_ATTRIBUTES = TextAttributesKey.createTextAttributesKey("ANNOTATION_ATTRIBUTE_NAME_ATTRIBUTES");
    public static final TextAttributesKey TYPE_PARAMETER_NAME_ATTRIBUTES = TextAttributesKey.createTextAttributesKey("TYPE_PARAMETER_NAME_ATTRIBUTES");
    public static final TextAttributesKey ENUM_NAME_ATTRIBUTES = TextAttributesKey.createTextAttributesKey("ENUM_NAME_ATTRIBUTES");
}
