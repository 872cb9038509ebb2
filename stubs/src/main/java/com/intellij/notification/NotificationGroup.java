/*
 * Stand-in for IntelliJ's NotificationGroup: a named group of notifications with its display type
 * and whether they go to the event log by default.
 */
package com.intellij.notification;

public class NotificationGroup {
    private final String displayId;
    private final NotificationDisplayType displayType;
    private final boolean logByDefault;

    public NotificationGroup(String displayId, NotificationDisplayType displayType, boolean logByDefault) {
        this.displayId = displayId;
        this.displayType = displayType;
        this.logByDefault = logByDefault;
    }

    public String getDisplayId() {
        return displayId;
    }

    public Notification createNotification(String title, String content, NotificationType type) {
        return new Notification(displayId, title, content, type);
    }

    @Override
    public String toString() {
        return displayId + " (" + displayType + (logByDefault ? ", logged" : "") + ")";
    }
}
