/*
 * Stand-in for IntelliJ's JBScrollPane: a Swing JScrollPane.
 */
package com.intellij.ui.components;

import javax.swing.JScrollPane;
import java.awt.Component;

/**
 * Plain JScrollPane, with standard Swing scroll bars.
 */
public class JBScrollPane extends JScrollPane {
    public JBScrollPane() {
    }

    public JBScrollPane(Component view) {
        super(view);
    }

    public JBScrollPane(int vsbPolicy, int hsbPolicy) {
        super(vsbPolicy, hsbPolicy);
    }

    public JBScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
        super(view, vsbPolicy, hsbPolicy);
    }
}
