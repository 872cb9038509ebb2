/*
 * Stand-in for IntelliJ's ScrollPaneFactory: makes scroll panes (JBScrollPane) around a component.
 */
package com.intellij.ui;

import com.intellij.ui.components.JBScrollPane;

import javax.swing.JScrollPane;
import java.awt.Component;

public final class ScrollPaneFactory {
    private ScrollPaneFactory() {
    }

    public static JScrollPane createScrollPane(Component view) {
        return new JBScrollPane(view);
    }

    public static JScrollPane createScrollPane(Component view, boolean withoutBorder) {
        JScrollPane pane = new JBScrollPane(view);
        if (withoutBorder) {
            pane.setBorder(null);
        }
        return pane;
    }
}
