/*
 * Stand-in for IntelliJ's JBTextArea: a Swing JTextArea.
 */
package com.intellij.ui.components;

import javax.swing.JTextArea;

/**
 * Plain JTextArea, with no empty-text placeholder.
 */
public class JBTextArea extends JTextArea {
    public JBTextArea() {
    }

    public JBTextArea(String text) {
        super(text);
    }

    public JBTextArea(int rows, int columns) {
        super(rows, columns);
    }

    public JBTextArea(String text, int rows, int columns) {
        super(text, rows, columns);
    }
}
