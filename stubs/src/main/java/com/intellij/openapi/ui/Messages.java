/*
 * Stand-in for IntelliJ's Messages: the standard message dialogs, as Swing option panes. Without a
 * display (headless) the message is printed on standard output instead; a choice takes the answer
 * queued by the launcher's `answer` command (by button text, or ok/cancel) when there is one.
 */
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.SwingUtilities;
import java.awt.GraphicsEnvironment;
import java.lang.reflect.InvocationTargetException;

public final class Messages {
    private Messages() {
    }

    public static final int OK = 0;
    public static final int YES = 0;
    public static final int NO = 1;
    public static final int CANCEL = 2;

    public static Icon getInformationIcon() {
        return UIManager.getIcon("OptionPane.informationIcon");
    }

    public static Icon getErrorIcon() {
        return UIManager.getIcon("OptionPane.errorIcon");
    }

    public static void showErrorDialog(String message, String title) {
        showErrorDialog((Project) null, message, title);
    }

    public static void showMessageDialog(String message, String title, Icon icon) {
        onEdt(() -> JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE, icon),
                "Message " + title + ": " + message);
    }

    public static void showMessageDialog(Project project, String message, String title, Icon icon) {
        // The project is ignored here, so the dialog has no owner window, whereas IntelliJ places
        // it over the project's frame.
        showMessageDialog(message, title, icon);
    }

    public static void showInfoMessage(String message, String title) {
        showMessageDialog(message, title, getInformationIcon());
    }

    public static void showInfoMessage(Project project, String message, String title) {
        showInfoMessage(message, title);
    }

    /** Buttons with the given texts; returns the index chosen, -1 when closed (and without a display). */
    public static int showDialog(String message, String title, String[] options, int defaultOptionIndex, Icon icon) {
        com.alibaba.bizworks.host.Answer queued = com.alibaba.bizworks.host.Answers.next();
        if (queued != null) {
            int chosen = java.util.Arrays.asList(options).indexOf(queued.getButton());
            System.out.println("Dialog " + title + ": " + message + " " + java.util.Arrays.toString(options) + " -> " + queued.getButton());
            // A queued button text that matches no option still counts as the first option when
            // the answer is ok, and otherwise gives -1 as if the dialog were closed.
            return chosen >= 0 ? chosen : queued.getOk() ? 0 : -1;
        }
        int[] answer = {-1};
        onEdt(() -> answer[0] = JOptionPane.showOptionDialog(null, message, title, JOptionPane.DEFAULT_OPTION,
                JOptionPane.INFORMATION_MESSAGE, icon, options,
                options.length > defaultOptionIndex && defaultOptionIndex >= 0 ? options[defaultOptionIndex] : null),
                "Dialog " + title + ": " + message + " " + java.util.Arrays.toString(options) + " -> closed");
        return answer[0];
    }

    public static int showDialog(Project project, String message, String title, String[] options, int defaultOptionIndex, Icon icon) {
        // The project is ignored, unlike IntelliJ, which uses it to parent the dialog.
        return showDialog(message, title, options, defaultOptionIndex, icon);
    }

    /** OK = 0, Cancel (or closed, or no display) = 2. */
    public static int showOkCancelDialog(String message, String title, String okText, String cancelText, Icon icon) {
        int chosen = showDialog(message, title, new String[]{okText, cancelText}, 0, icon);
        return chosen == 0 ? OK : CANCEL;
    }

    public static int showOkCancelDialog(Project project, String message, String title, String okText, String cancelText, Icon icon) {
        return showOkCancelDialog(message, title, okText, cancelText, icon);
    }

    /** Yes = 0, No (or closed, or no display) = 1. */
    public static int showConfirmationDialog(JComponent parent, String message, String title, String yesText, String noText) {
        // The parent component is ignored in this stub, whereas IntelliJ shows the dialog over it.
        int chosen = showDialog(message, title, new String[]{yesText, noText}, 0, getInformationIcon());
        return chosen == 0 ? YES : NO;
    }

    /** Lets the user edit the field's text in a larger text area; the edited text goes back into the field. */
    public static void showTextAreaDialog(JTextField textField, String title, String dimensionServiceKey) {
        // The dimensionServiceKey is ignored, so the dialog's size is not remembered between
        // showings as IntelliJ does with that key.
        javax.swing.JTextArea area = new javax.swing.JTextArea(textField.getText(), 10, 50);
        int[] answer = {JOptionPane.CANCEL_OPTION};
        onEdt(() -> answer[0] = JOptionPane.showConfirmDialog(null, new javax.swing.JScrollPane(area), title,
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE),
                "Text dialog " + title + ": " + textField.getText() + " -> unchanged");
        if (answer[0] == JOptionPane.OK_OPTION) {
            textField.setText(area.getText());
        }
    }

    private static void onEdt(Runnable show, String headlessLine) {
        if (GraphicsEnvironment.isHeadless()) {
            System.out.println(headlessLine);
            return;
        }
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
