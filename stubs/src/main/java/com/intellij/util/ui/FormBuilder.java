/*
 * Stand-in for IntelliJ's FormBuilder: builds a Swing form panel row by row (a label beside or above
 * its component, single components, a last component that takes the spare height).
 */
package com.intellij.util.ui;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class FormBuilder {
    private final JPanel myPanel = new JPanel(new GridBagLayout());
    private int myRow;

    public static FormBuilder createFormBuilder() {
        return new FormBuilder();
    }

    public FormBuilder addLabeledComponent(JComponent label, JComponent component) {
        return addLabeledComponent(label, component, 0, false);
    }

    public FormBuilder addLabeledComponent(String label, JComponent component) {
        return addLabeledComponent(new JLabel(label), component, 0, false);
    }

    /** A label and its component, beside each other or the label on top; topInset is the gap above. */
    public FormBuilder addLabeledComponent(JComponent label, JComponent component, int topInset, boolean labelOnTop) {
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(topInset, 0, 0, labelOnTop ? 0 : 5);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = myRow;
        if (labelOnTop) {
            c.gridwidth = 2;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1;
            myPanel.add(label, c);
            myRow++;
            c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = myRow;
            c.gridwidth = 2;
        } else {
            myPanel.add(label, c);
            c = new GridBagConstraints();
            c.gridx = 1;
            c.gridy = myRow;
        }
        c.insets = new Insets(labelOnTop ? 0 : topInset, 0, 0, 0);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        myPanel.add(component, c);
        myRow++;
        return this;
    }

    public FormBuilder addComponent(JComponent component) {
        return addComponent(component, 0);
    }

    public FormBuilder addComponent(JComponent component, int topInset) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = myRow++;
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(topInset, 0, 0, 0);
        myPanel.add(component, c);
        return this;
    }

    /** A component that takes the rest of the height. */
    public FormBuilder addComponentFillVertically(JComponent component, int topInset) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = myRow++;
        c.gridwidth = 2;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        c.insets = new Insets(topInset, 0, 0, 0);
        myPanel.add(component, c);
        return this;
    }

    public JPanel getPanel() {
        return myPanel;
    }
}
