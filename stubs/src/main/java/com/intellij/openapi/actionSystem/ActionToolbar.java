/*
 * Stand-in for IntelliJ's ActionToolbar: a toolbar showing a group's actions as buttons; the target
 * component gives the data context the actions run with.
 */
package com.intellij.openapi.actionSystem;

import javax.swing.JComponent;

public interface ActionToolbar {
    JComponent getComponent();

    JComponent getTargetComponent();

    void setTargetComponent(JComponent component);
}
