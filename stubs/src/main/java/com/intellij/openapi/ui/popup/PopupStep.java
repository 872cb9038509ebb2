/*
 * Stand-in for IntelliJ's PopupStep: one step of a popup; choosing a value returns the next step, or
 * FINAL_CHOICE to close the popup (then its final runnable runs).
 */
package com.intellij.openapi.ui.popup;

public interface PopupStep<T> {
    PopupStep<?> FINAL_CHOICE = null;

    String getTitle();

    PopupStep<?> onChosen(T selectedValue, boolean finalChoice);

    default boolean hasSubstep(T selectedValue) {
        return false;
    }

    default void canceled() {
    }

    default boolean isSelectable(T value) {
        return true;
    }

    default Runnable getFinalRunnable() {
        return null;
    }
}
