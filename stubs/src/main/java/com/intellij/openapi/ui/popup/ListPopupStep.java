/*
 * Stand-in for IntelliJ's ListPopupStep: a popup step showing a list of values.
 */
package com.intellij.openapi.ui.popup;

import javax.swing.Icon;
import java.util.List;

public interface ListPopupStep<T> extends PopupStep<T> {
    List<T> getValues();

    String getTextFor(T value);

    default Icon getIconFor(T value) {
        return null;
    }

    default int getDefaultOptionIndex() {
        return 0;
    }
}
