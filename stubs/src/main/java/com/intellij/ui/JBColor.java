/*
 * Stand-in for IntelliJ's JBColor: a colour with a light-theme and a dark-theme value; here the
 * light one (the Swing default look is light).
 */
package com.intellij.ui;

import java.awt.Color;

public class JBColor extends Color {
    private final Color myDark;

    public JBColor(Color regular, Color dark) {
        super(regular.getRGB(), regular.getAlpha() != 255);
        myDark = dark;
    }

    public JBColor(int rgb, int darkRgb) {
        this(new Color(rgb), new Color(darkRgb));
    }

    public Color getDarkVariant() {
        return myDark;
    }
}
