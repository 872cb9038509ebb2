/*
 * Stand-in for IntelliJ's OnePixelDivider: here only its colour, used for one-pixel borders.
 */
package com.intellij.openapi.ui;

import java.awt.Color;

public final class OnePixelDivider {
    public static final Color BACKGROUND = new Color(0xC9C9C9);

    private OnePixelDivider() {
    }
}
