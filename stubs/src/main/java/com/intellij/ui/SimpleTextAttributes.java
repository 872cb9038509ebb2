/*
 * Stand-in for IntelliJ's SimpleTextAttributes: the style (plain, bold, italic) and colour of a text
 * fragment in a coloured renderer.
 */
package com.intellij.ui;

import java.awt.Color;

public final class SimpleTextAttributes {
    public static final int STYLE_PLAIN = 0;
    public static final int STYLE_BOLD = 1;
    public static final int STYLE_ITALIC = 2;
    public static final int STYLE_STRIKEOUT = 4;
    public static final int STYLE_UNDERLINE = 16;

    public static final SimpleTextAttributes REGULAR_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, null);
    public static final SimpleTextAttributes REGULAR_BOLD_ATTRIBUTES = new SimpleTextAttributes(STYLE_BOLD, null);
    public static final SimpleTextAttributes REGULAR_ITALIC_ATTRIBUTES = new SimpleTextAttributes(STYLE_ITALIC, null);
    /**
     * Gray, red and blue are fixed AWT colours here, while IntelliJ takes the grayed and link
     * colours from the current theme.
     */
    public static final SimpleTextAttributes GRAYED_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, Color.GRAY);
    public static final SimpleTextAttributes GRAYED_BOLD_ATTRIBUTES = new SimpleTextAttributes(STYLE_BOLD, Color.GRAY);
    public static final SimpleTextAttributes ERROR_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, Color.RED);
    public static final SimpleTextAttributes LINK_ATTRIBUTES = new SimpleTextAttributes(STYLE_UNDERLINE, Color.BLUE);

    private final int myStyle;
    private final Color myFgColor;
    private final Color myBgColor;

    public SimpleTextAttributes(int style, Color fgColor) {
        this(null, fgColor, style);
    }

    public SimpleTextAttributes(Color bgColor, Color fgColor, int style) {
        myStyle = style;
        myFgColor = fgColor;
        myBgColor = bgColor;
    }

    public int getStyle() {
        return myStyle;
    }

    public Color getFgColor() {
        return myFgColor;
    }

    public Color getBgColor() {
        return myBgColor;
    }

    public boolean isBold() {
        return (myStyle & STYLE_BOLD) != 0;
    }

    public boolean isItalic() {
        return (myStyle & STYLE_ITALIC) != 0;
    }
}
