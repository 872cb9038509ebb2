/*
 * Stand-in for IntelliJ's DefaultActionGroup: an action group with a mutable list of children.
 */
package com.intellij.openapi.actionSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultActionGroup extends ActionGroup {
    private final List<AnAction> children = new ArrayList<>();

    public DefaultActionGroup() {
    }

    public DefaultActionGroup(AnAction... actions) {
        children.addAll(Arrays.asList(actions));
    }

    public DefaultActionGroup(List<? extends AnAction> actions) {
        children.addAll(actions);
    }

    public DefaultActionGroup(String name, boolean popup) {
        super(name, popup);
    }

    public void add(AnAction action) {
        // Adds any action unchecked, even this group itself, which IntelliJ's group refuses by
        // throwing.
        children.add(action);
    }

    public void addAll(List<? extends AnAction> actions) {
        children.addAll(actions);
    }

    public void remove(AnAction action) {
        children.remove(action);
    }

    public void removeAll() {
        children.clear();
    }

    public int getChildrenCount() {
        return children.size();
    }

    @Override
    public AnAction[] getChildren(AnActionEvent e) {
        return children.toArray(new AnAction[0]);
    }
}
