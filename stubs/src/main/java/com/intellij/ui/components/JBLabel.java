/*
 * Stand-in for IntelliJ's JBLabel: a Swing JLabel.
 */
package com.intellij.ui.components;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Plain JLabel, lacking JBLabel's copyable text and styles.
 */
public class JBLabel extends JLabel {
    public JBLabel() {
    }

    public JBLabel(String text) {
        super(text);
    }

    public JBLabel(Icon icon) {
        super(icon);
    }

    public JBLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
    }

    public JBLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
    }
}
