/*
 * Stand-in for IntelliJ's NotificationType: the severity a notification is shown with. Only the
 * constants the plug-in uses.
 */
package com.intellij.notification;

public enum NotificationType {
    INFORMATION,
    WARNING,
    ERROR
}
