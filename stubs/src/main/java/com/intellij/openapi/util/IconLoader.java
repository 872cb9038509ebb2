/*
 * Stand-in for IntelliJ's IconLoader: an icon from a resource of a class. Swing reads PNG/GIF/JPEG;
 * for an SVG (which Swing cannot draw) a PNG beside it is used when present. An icon whose image
 * cannot be had is an empty 16x16 icon that names its path.
 */
package com.intellij.openapi.util;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;

public final class IconLoader {
    private IconLoader() {
    }

    public static Icon getIcon(String path, Class<?> aClass) {
        URL url = aClass.getResource(path);
        if (url != null && !path.endsWith(".svg")) {
            return new ImageIcon(url, path);
        }
        if (path.endsWith(".svg")) {
            URL png = aClass.getResource(path.substring(0, path.length() - ".svg".length()) + ".png");
            if (png != null) {
                return new ImageIcon(png, path);
            }
        }
        return new PathIcon(path);
    }

    /** An empty icon that stands for the image at its path. */
    private static final class PathIcon implements Icon {
        private final String path;

        PathIcon(String path) {
            this.path = path;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
        }

        @Override
        public int getIconWidth() {
            return 16;
        }

        @Override
        public int getIconHeight() {
            return 16;
        }

        @Override
        public String toString() {
            return path;
        }
    }
}
