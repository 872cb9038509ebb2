/*
 * Stand-in for IntelliJ's Notification: a message of a notification group, with a title, a text
 * and a type, and an optional listener for the links in its text. Notifications.Bus shows it.
 */
package com.intellij.notification;

public class Notification {
    private final String groupId;
    private final String title;
    private final String content;
    private final NotificationType type;
    private NotificationListener listener;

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

    /** One line: "[group] TYPE title: text", plus " (links)" when a listener follows its links. */
    @Override
    public String toString() {
        return "[" + groupId + "] " + type + " " + title + ": " + content + (listener != null ? " (links)" : "");
    }
}
