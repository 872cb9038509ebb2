/*
 * Stand-in for IntelliJ's Configurable: a settings page. The host creates its component, resets it
 * from the stored settings, and applies it when it was modified and the dialog is accepted.
 */
package com.intellij.openapi.options;

import javax.swing.JComponent;

public interface Configurable {

    String getDisplayName();

    JComponent createComponent();

    boolean isModified();

    void apply() throws ConfigurationException;

    /** Loads the stored settings into the component. */
    default void reset() {
    }

    default JComponent getPreferredFocusedComponent() {
        return null;
    }

    /** The component is no longer shown. */
    default void disposeUIResources() {
    }
}
