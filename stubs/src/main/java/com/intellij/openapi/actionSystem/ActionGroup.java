/*
 * Stand-in for IntelliJ's ActionGroup: an action holding child actions (a menu, popup or toolbar).
 */
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;
import java.util.function.Supplier;

public abstract class ActionGroup extends AnAction {
    private boolean popup;

    public ActionGroup() {
    }

    public ActionGroup(String shortName, boolean popup) {
        super(shortName);
        this.popup = popup;
    }

    public ActionGroup(Supplier<String> shortName, boolean popup) {
        super(shortName);
        this.popup = popup;
    }

    public ActionGroup(String text, String description, Icon icon) {
        super(text, description, icon);
    }

    public abstract AnAction[] getChildren(AnActionEvent e);

    public boolean isPopup() {
        return popup;
    }

    public void setPopup(boolean popup) {
        this.popup = popup;
    }

    /** A group does nothing itself when invoked; its children are the commands. */
    @Override
    public void actionPerformed(AnActionEvent e) {
    }
}
