/*
 * Stand-in for IntelliJ's SideBorder: a one-pixel line of a colour on the chosen sides.
 */
package com.intellij.ui;

import javax.swing.border.Border;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

public class SideBorder implements Border {
    public static final int NONE = 0;
    public static final int LEFT = 1;
    public static final int TOP = 2;
    public static final int RIGHT = 4;
    public static final int BOTTOM = 8;
    public static final int ALL = LEFT | TOP | RIGHT | BOTTOM;

    private final Color myColor;
    private final int mySides;

    public SideBorder(Color color, int mask) {
        myColor = color;
        mySides = mask;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        g.setColor(myColor);
        if ((mySides & LEFT) != 0) {
            g.fillRect(x, y, 1, height);
        }
        if ((mySides & TOP) != 0) {
            g.fillRect(x, y, width, 1);
        }
        if ((mySides & RIGHT) != 0) {
            g.fillRect(x + width - 1, y, 1, height);
        }
        if ((mySides & BOTTOM) != 0) {
            g.fillRect(x, y + height - 1, width, 1);
        }
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return new Insets((mySides & TOP) != 0 ? 1 : 0, (mySides & LEFT) != 0 ? 1 : 0,
                (mySides & BOTTOM) != 0 ? 1 : 0, (mySides & RIGHT) != 0 ? 1 : 0);
    }

    @Override
    public boolean isBorderOpaque() {
        return true;
    }
}
