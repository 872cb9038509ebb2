/*
 * Stand-in for IntelliJ's Gray: shades of grey by their level (0 black .. 255 white).
 */
package com.intellij.ui;

import java.awt.Color;

public final class Gray extends Color {
    public static final Gray _30 = new Gray(30);
    public static final Gray _231 = new Gray(231);

    private Gray(int level) {
        super(level, level, level);
    }

    public static Gray get(int level) {
        return new Gray(level);
    }
}
