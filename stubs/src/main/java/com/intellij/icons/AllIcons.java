/*
 * Stand-in for IntelliJ's AllIcons: the platform icons the plug-in uses, each a small painted
 * 16x16 icon (a coloured badge with a letter; folders as a folder shape).
 */
package com.intellij.icons;

import javax.swing.Icon;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Paints each icon in code as a coloured round badge with a white letter, or as a flat folder
 * shape, rather than loading IntelliJ's image resources. A badge's font is five eighths of its
 * size, so 10 points for a 16-pixel badge and 20 for the 32-pixel logo. The letter is centred
 * across the badge, with its baseline at three quarters of the height.
 */
public final class AllIcons {
    private AllIcons() {
    }

    public static final Icon Idea_logo_welcome = new BadgeIcon("IJ", new Color(0x2B7BE5), 32);

    public static final class Actions {
        public static final Icon ModuleDirectory = new FolderIcon(new Color(0x5E9EE8));
        public static final Icon FindEntireFile = new BadgeIcon("F", new Color(0x8C8C8C), 16);
    }

    public static final class FileTypes {
        public static final Icon Custom = new BadgeIcon("?", new Color(0x9AA7B0), 16);
    }

    public static final class Nodes {
        public static final Icon Class = new BadgeIcon("C", new Color(0x3592C4), 16);
        public static final Icon Interface = new BadgeIcon("I", new Color(0x62B543), 16);
        public static final Icon Method = new BadgeIcon("m", new Color(0xF98B9E), 16);
        public static final Icon Field = new BadgeIcon("f", new Color(0xF4AF3D), 16);
        public static final Icon Parameter = new BadgeIcon("p", new Color(0xB99BF8), 16);
        public static final Icon Package = new FolderIcon(new Color(0xB0B8C0));
        public static final Icon Folder = new FolderIcon(new Color(0xE8C15E));
        public static final Icon EmptyNode = new BadgeIcon("", new Color(0xD0D0D0), 16);
    }

    /** A round badge with a letter. */
    private static final class BadgeIcon implements Icon {
        private final String myText;
        private final Color myColor;
        private final int mySize;

        BadgeIcon(String text, Color color, int size) {
            myText = text;
            myColor = color;
            mySize = size;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setColor(myColor);
                g2.fillOval(x + 1, y + 1, mySize - 2, mySize - 2);
                g2.setColor(Color.WHITE);
                g2.setFont(new Font(Font.SANS_SERIF, Font.BOLD, mySize * 5 / 8));
                int width = g2.getFontMetrics().stringWidth(myText);
                g2.drawString(myText, x + (mySize - width) / 2, y + mySize * 3 / 4);
            } finally {
                g2.dispose();
            }
        }

        @Override
        public int getIconWidth() {
            return mySize;
        }

        @Override
        public int getIconHeight() {
            return mySize;
        }
    }

    /** A folder shape. */
    private static final class FolderIcon implements Icon {
        private final Color myColor;

        FolderIcon(Color color) {
            myColor = color;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(myColor);
            g.fillRect(x + 1, y + 3, 6, 2);
            g.fillRect(x + 1, y + 5, 14, 9);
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
