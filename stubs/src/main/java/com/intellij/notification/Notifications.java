/*
 * Stand-in for IntelliJ's Notifications: Bus.notify shows a notification, here as one line on
 * standard output (there is no balloon or event log).
 */
package com.intellij.notification;

public interface Notifications {

    final class Bus {
        private Bus() {
        }

        public static void notify(Notification notification) {
            System.out.println("Notification " + notification);
        }
    }
}
