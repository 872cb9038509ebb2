/*
 * Stand-in for IntelliJ's SimpleColoredComponent: a Swing JLabel made of text fragments, each with
 * its own style and colour (shown as HTML), and an icon.
 */
package com.intellij.ui;

import javax.swing.JLabel;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike IntelliJ's class, which extends JComponent and paints each fragment itself, this stub is
 * a JLabel whose text is rebuilt as HTML after every append.
 */
public class SimpleColoredComponent extends JLabel {
    private final List<String> myFragments = new ArrayList<>();
    private final List<SimpleTextAttributes> myAttributes = new ArrayList<>();

    public void append(String fragment) {
        append(fragment, SimpleTextAttributes.REGULAR_ATTRIBUTES);
    }

    public void append(String fragment, SimpleTextAttributes attributes) {
        myFragments.add(fragment == null ? "" : fragment);
        myAttributes.add(attributes == null ? SimpleTextAttributes.REGULAR_ATTRIBUTES : attributes);
        setText(toHtml());
    }

    public void clear() {
        myFragments.clear();
        myAttributes.clear();
        setText("");
        setIcon(null);
    }

    /** The plain text of all fragments. */
    public CharSequence getCharSequence(boolean mainOnly) {
        // The mainOnly flag is ignored here, while IntelliJ's version can leave out the fragments
        // that are not main text.
        return String.join("", myFragments);
    }

    @Override
    public String toString() {
        return String.join("", myFragments);
    }

    private String toHtml() {
        StringBuilder html = new StringBuilder("<html><nobr>");
        for (int i = 0; i < myFragments.size(); i++) {
            SimpleTextAttributes attributes = myAttributes.get(i);
            Color color = attributes.getFgColor();
            if (color != null) {
                html.append(String.format("<font color=\"#%06x\">", color.getRGB() & 0xFFFFFF));
            }
            if (attributes.isBold()) {
                html.append("<b>");
            }
            if (attributes.isItalic()) {
                html.append("<i>");
            }
            html.append(escape(myFragments.get(i)));
            if (attributes.isItalic()) {
                html.append("</i>");
            }
            if (attributes.isBold()) {
                html.append("</b>");
            }
            if (color != null) {
                html.append("</font>");
            }
        }
        return html.append("</nobr></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace(" ", "&nbsp;");
    }
}
