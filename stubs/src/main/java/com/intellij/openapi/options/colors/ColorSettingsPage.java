/*
 * Stand-in for IntelliJ's ColorSettingsPage: the colour page of a language (its attribute keys, a
 * demo text and the highlighter that colours it). The host has no colour settings; the page only
 * describes itself.
 */
package com.intellij.openapi.options.colors;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;

import javax.swing.Icon;
import java.util.Map;

public interface ColorSettingsPage {
    Icon getIcon();

    SyntaxHighlighter getHighlighter();

    String getDemoText();

    Map<String, TextAttributesKey> getAdditionalHighlightingTagToDescriptorMap();

    AttributesDescriptor[] getAttributeDescriptors();

    ColorDescriptor[] getColorDescriptors();

    String getDisplayName();
}
