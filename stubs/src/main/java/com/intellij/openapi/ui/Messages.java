/*
 * Stand-in for IntelliJ's Messages: the standard message dialogs, as Swing option panes. Without a
 * display (headless) the message is printed on standard output instead.
 */
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import java.awt.GraphicsEnvironment;
import java.lang.reflect.InvocationTargetException;

public final class Messages {
    private Messages() {
    }

    public static void showErrorDialog(Project project, String message, String title) {
        if (GraphicsEnvironment.isHeadless()) {
            System.out.println("Error dialog " + title + ": " + message);
            return;
        }
        Runnable show = () -> JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
        if (SwingUtilities.isEventDispatchThread()) {
            show.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(show);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (InvocationTargetException e) {
                throw new IllegalStateException(e.getCause());
            }
        }
    }
}
