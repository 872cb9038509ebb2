/*
 * Stand-in for IntelliJ's AnAction: a user command with a template presentation (text, description,
 * icon); update() decides enabled/visible on an event, actionPerformed() does the work.
 */
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;
import java.util.function.Supplier;

public abstract class AnAction {
    private final Presentation templatePresentation = new Presentation();

    public AnAction() {
    }

    public AnAction(Icon icon) {
        templatePresentation.setIcon(icon);
    }

    public AnAction(String text) {
        templatePresentation.setText(text);
    }

    public AnAction(Supplier<String> dynamicText) {
        templatePresentation.setText(dynamicText);
    }

    public AnAction(Supplier<String> dynamicText, Icon icon) {
        templatePresentation.setText(dynamicText);
        templatePresentation.setIcon(icon);
    }

    public AnAction(String text, String description, Icon icon) {
        templatePresentation.setText(text);
        templatePresentation.setDescription(description);
        templatePresentation.setIcon(icon);
    }

    public AnAction(Supplier<String> dynamicText, Supplier<String> dynamicDescription, Icon icon) {
        templatePresentation.setText(dynamicText);
        templatePresentation.setDescription(dynamicDescription);
        templatePresentation.setIcon(icon);
    }

    public abstract void actionPerformed(AnActionEvent e);

    /** The project of the event's context, or null. */
    public static com.intellij.openapi.project.Project getEventProject(AnActionEvent e) {
        return e == null ? null : e.getProject();
    }

    public void update(AnActionEvent e) {
    }

    public ActionUpdateThread getActionUpdateThread() {
        return ActionUpdateThread.EDT;
    }

    public final Presentation getTemplatePresentation() {
        return templatePresentation;
    }

    public final String getTemplateText() {
        return templatePresentation.getText();
    }

    public boolean displayTextInToolbar() {
        return false;
    }

    public boolean isDumbAware() {
        return this instanceof com.intellij.openapi.project.DumbAware;
    }

    @Override
    public String toString() {
        String text = getTemplateText();
        return text != null ? text : getClass().getName();
    }
}
