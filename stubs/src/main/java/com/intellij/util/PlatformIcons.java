/*
 * Stand-in for IntelliJ's PlatformIcons: the node icons of classes and interfaces, here small
 * lettered circles drawn with Swing.
 */
package com.intellij.util;

import javax.swing.Icon;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Unlike the platform's image icons, both icons here are 16-pixel coloured circles painted with a
 * white letter.
 */
public interface PlatformIcons {
    Icon CLASS_ICON = new LetterIcon('C', new Color(0x3D8EC9));
    Icon INTERFACE_ICON = new LetterIcon('I', new Color(0x59A869));

    final class LetterIcon implements Icon {
        private final char letter;
        private final Color color;

        LetterIcon(char letter, Color color) {
            this.letter = letter;
            this.color = color;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(color);
            g2.fillOval(x, y, 16, 16);
            g2.setColor(Color.WHITE);
            g2.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 11));
            g2.drawString(String.valueOf(letter), x + 5, y + 12);
            g2.dispose();
        }

        @Override
        public int getIconWidth() {
            return 16;
        }

        @Override
        public int getIconHeight() {
            return 16;
        }
    }
}
