/*
 * Stand-in for IntelliJ's Content: one tab of a tool window, a Swing component with a tab name.
 */
package com.intellij.ui.content;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Computable;

import javax.swing.JComponent;

public interface Content extends Disposable {
    JComponent getComponent();

    void setComponent(JComponent component);

    JComponent getPreferredFocusableComponent();

    void setPreferredFocusedComponent(Computable<? extends JComponent> computable);

    String getDisplayName();

    void setDisplayName(String displayName);

    String getTabName();

    boolean isCloseable();

    void setCloseable(boolean closeable);

    ContentManager getManager();
}
