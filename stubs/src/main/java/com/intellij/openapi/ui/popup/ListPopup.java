/*
 * Stand-in for IntelliJ's ListPopup: a popup listing the values of a list step.
 */
package com.intellij.openapi.ui.popup;

public interface ListPopup extends JBPopup {
    ListPopupStep<?> getListStep();
}
