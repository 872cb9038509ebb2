/*
 * Stand-in for IntelliJ's Notification: a message of a notification group, with a title, a text
 * and a type, and an optional listener for the links in its text. Notifications.Bus shows it.
 */
package com.intellij.notification;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Notification {
    private final String groupId;
    private final String title;
    private final String content;
    private final NotificationType type;
    private NotificationListener listener;
    private final List<AnAction> actions = new ArrayList<>();
    private volatile boolean expired;

    public Notification(String groupId, String title, String content, NotificationType type) {
        this.groupId = groupId;
        this.title = title;
        this.content = content;
        this.type = type;
    }

    public Notification setListener(NotificationListener listener) {
        this.listener = listener;
        return this;
    }

    /** A button of the notification; the host performs it when the user picks it. */
    public Notification addAction(AnAction action) {
        actions.add(action);
        if (action instanceof NotificationAction) {
            ((NotificationAction) action).setNotification(this);
        }
        return this;
    }

    public List<AnAction> getActions() {
        return Collections.unmodifiableList(actions);
    }

    /** Shows the notification (for the project; here on standard output). */
    public void notify(Project project) {
        Notifications.Bus.notify(this);
    }

    /** The notification is done with: its buttons no longer apply. */
    public void expire() {
        expired = true;
    }

    public boolean isExpired() {
        return expired;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public NotificationType getType() {
        return type;
    }

    /** One line: "[group] TYPE title: text", plus " (links)" when a listener follows its links. */
    @Override
    public String toString() {
        return "[" + groupId + "] " + type + " " + title + ": " + content + (listener != null ? " (links)" : "")
                + (actions.isEmpty() ? "" : " " + actions);
    }
}
