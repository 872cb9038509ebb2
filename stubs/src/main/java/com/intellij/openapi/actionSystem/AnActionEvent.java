/*
 * Stand-in for IntelliJ's AnActionEvent: the event an action is updated and run with; it carries the
 * data context of the place it came from, the action's presentation and the place name.
 */
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

public class AnActionEvent {
    private final DataContext dataContext;
    private final Presentation presentation;
    private final String place;

    public AnActionEvent() {
        this(DataContext.EMPTY_CONTEXT, new Presentation(), "");
    }

    public AnActionEvent(DataContext dataContext, Presentation presentation, String place) {
        this.dataContext = dataContext == null ? DataContext.EMPTY_CONTEXT : dataContext;
        this.presentation = presentation == null ? new Presentation() : presentation;
        this.place = place == null ? "" : place;
    }

    /** An event for {@code action} at {@code place}, with a copy of the action's template presentation. */
    public static AnActionEvent createFromAnAction(AnAction action, String place, DataContext dataContext) {
        return new AnActionEvent(dataContext, action.getTemplatePresentation().clone(), place);
    }

    /** An event from an input event (mouse, key or link click) at {@code place}; a new presentation when none is given. */
    public static AnActionEvent createFromInputEvent(java.awt.event.InputEvent event, String place,
                                                     Presentation presentation, DataContext dataContext) {
        return new AnActionEvent(dataContext, presentation, place);
    }

    public Project getProject() {
        return getData(CommonDataKeys.PROJECT);
    }

    public <T> T getData(DataKey<T> key) {
        return dataContext.getData(key);
    }

    public DataContext getDataContext() {
        return dataContext;
    }

    public Presentation getPresentation() {
        return presentation;
    }

    public String getPlace() {
        return place;
    }
}
