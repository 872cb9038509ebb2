/*
 * Stand-in for IntelliJ's Notifications: Bus.notify shows a notification, here as one line on
 * standard output (there is no balloon), and keeps it for the launcher's `notification` command.
 */
package com.intellij.notification;

public interface Notifications {

    final class Bus {
        private Bus() {
        }

        private static final java.util.List<Notification> SHOWN = new java.util.concurrent.CopyOnWriteArrayList<>();

        public static void notify(Notification notification) {
            SHOWN.add(notification);
            System.out.println("Notification " + notification);
        }

        /** The notifications shown so far, oldest first: the host's event log, whose buttons the launcher presses. */
        public static java.util.List<Notification> shown() {
            return SHOWN;
        }
    }
}
