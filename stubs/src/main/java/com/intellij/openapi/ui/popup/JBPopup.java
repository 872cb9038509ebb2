/*
 * Stand-in for IntelliJ's JBPopup: a popup window that can be shown at a point and cancelled.
 */
package com.intellij.openapi.ui.popup;

import java.awt.Component;
import java.awt.Point;

public interface JBPopup {
    void showInScreenCoordinates(Component owner, Point point);

    void showUnderneathOf(Component component);

    void showInFocusCenter();

    void cancel();

    boolean isVisible();
}
