/*
 * Stand-in for IntelliJ's NotificationDisplayType: how a notification group shows its notifications.
 * Only the constant the plug-in uses.
 */
package com.intellij.notification;

public enum NotificationDisplayType {
    BALLOON
}
