/*
 * Stand-in for IntelliJ's BorderLayoutPanel: a Swing JPanel with a BorderLayout and helpers to add to
 * its sides.
 */
package com.intellij.util.ui.components;

import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.Component;

public class BorderLayoutPanel extends JPanel {
    public BorderLayoutPanel() {
        this(0, 0);
    }

    /**
     * The gaps are used in pixels as given in this stub, unlike IntelliJ's class, which scales
     * them by the UI scale.
     */
    public BorderLayoutPanel(int hgap, int vgap) {
        super(new BorderLayout(hgap, vgap));
    }

    public BorderLayoutPanel addToCenter(Component component) {
        add(component, BorderLayout.CENTER);
        return this;
    }

    public BorderLayoutPanel addToTop(Component component) {
        add(component, BorderLayout.NORTH);
        return this;
    }

    public BorderLayoutPanel addToBottom(Component component) {
        add(component, BorderLayout.SOUTH);
        return this;
    }

    public BorderLayoutPanel addToLeft(Component component) {
        add(component, BorderLayout.WEST);
        return this;
    }

    public BorderLayoutPanel addToRight(Component component) {
        add(component, BorderLayout.EAST);
        return this;
    }
}
