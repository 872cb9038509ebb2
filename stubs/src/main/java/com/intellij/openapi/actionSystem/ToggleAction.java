/*
 * Stand-in for IntelliJ's ToggleAction: an action with an on/off state; running it flips the state.
 */
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;
import java.util.function.Supplier;

public abstract class ToggleAction extends AnAction {
    public ToggleAction() {
    }

    public ToggleAction(String text) {
        super(text);
    }

    public ToggleAction(Supplier<String> dynamicText) {
        super(dynamicText);
    }

    public ToggleAction(String text, String description, Icon icon) {
        super(text, description, icon);
    }

    public ToggleAction(Supplier<String> dynamicText, Supplier<String> dynamicDescription, Icon icon) {
        super(dynamicText, dynamicDescription, icon);
    }

    public ToggleAction(Supplier<String> dynamicText, Icon icon) {
        super(dynamicText, icon);
    }

    public abstract boolean isSelected(AnActionEvent e);

    public abstract void setSelected(AnActionEvent e, boolean state);

    @Override
    public void actionPerformed(AnActionEvent e) {
        // Only flips the state, whereas IntelliJ's ToggleAction also stores the new state in the
        // event's presentation.
        setSelected(e, !isSelected(e));
    }
}
