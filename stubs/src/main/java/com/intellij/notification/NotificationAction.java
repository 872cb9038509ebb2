/*
 * Stand-in for IntelliJ's NotificationAction: a button of a notification. Performing it runs its
 * work with the event and the notification it was added to.
 */
package com.intellij.notification;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Performing it hands the event, and the notification set by Notification.addAction (null before
 * any), to the two-argument actionPerformed that create and createSimple build from lambdas.
 */
public abstract class NotificationAction extends AnAction {
    private Notification notification;

    public NotificationAction(String text) {
        super(text);
    }

    void setNotification(Notification notification) {
        this.notification = notification;
    }

    @Override
    public final void actionPerformed(AnActionEvent e) {
        actionPerformed(e, notification);
    }

    public abstract void actionPerformed(AnActionEvent e, Notification notification);

    public static NotificationAction create(String text, Consumer<? super AnActionEvent> performAction) {
        return create(text, (event, notification) -> performAction.accept(event));
    }

    public static NotificationAction create(String text, BiConsumer<? super AnActionEvent, ? super Notification> performAction) {
        return new NotificationAction(text) {
            @Override
            public void actionPerformed(AnActionEvent e, Notification notification) {
                performAction.accept(e, notification);
            }
        };
    }

    public static NotificationAction createSimple(String text, Runnable performAction) {
        return create(text, (event, notification) -> performAction.run());
    }
}
