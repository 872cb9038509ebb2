/*
 * Stand-in for IntelliJ's AnimatedIcon: an icon that changes with time; Default is the "busy"
 * spinner, painted as an arc whose angle follows the clock (it turns as its owner repaints).
 */
package com.intellij.ui;

import javax.swing.Icon;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class AnimatedIcon implements Icon {
    private static final int SIZE = 16;

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(Color.GRAY);
            g2.setStroke(new BasicStroke(2f));
            int angle = (int) ((System.currentTimeMillis() / 5) % 360);
            g2.drawArc(x + 2, y + 2, SIZE - 4, SIZE - 4, -angle, 270);
        } finally {
            g2.dispose();
        }
        if (c != null) {
            c.repaint(100L, x, y, SIZE, SIZE);
        }
    }

    @Override
    public int getIconWidth() {
        return SIZE;
    }

    @Override
    public int getIconHeight() {
        return SIZE;
    }

    public static class Default extends AnimatedIcon {
        public static final AnimatedIcon INSTANCE = new Default();
    }
}
