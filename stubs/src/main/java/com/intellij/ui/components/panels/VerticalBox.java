/*
 * Stand-in for IntelliJ's VerticalBox: a Swing Box laying its children out top to bottom.
 */
package com.intellij.ui.components.panels;

import javax.swing.Box;
import javax.swing.BoxLayout;

public class VerticalBox extends Box {
    public VerticalBox() {
        super(BoxLayout.Y_AXIS);
    }
}
