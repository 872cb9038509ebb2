/*
 * Stand-in for IntelliJ's NotificationListener: called when a link in a notification's text is
 * followed.
 */
package com.intellij.notification;

import javax.swing.event.HyperlinkEvent;

public interface NotificationListener {
    void hyperlinkUpdate(Notification notification, HyperlinkEvent event);
}
