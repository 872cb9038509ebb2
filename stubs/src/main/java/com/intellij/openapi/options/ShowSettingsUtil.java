/*
 * Stand-in for IntelliJ's ShowSettingsUtil: opens a settings page in a dialog (a Swing option pane
 * with OK/Cancel; OK applies the page when it was modified), or filled and answered by the answer the
 * launcher's `answer` command queued. Without either, and without a display, the page is named on
 * standard output and the dialog is cancelled. Pages of the IDE itself (by name) are not in this
 * host: they are named on standard output.
 */
package com.intellij.openapi.options;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import java.awt.GraphicsEnvironment;
import java.lang.reflect.Constructor;

public class ShowSettingsUtil {
    private static final ShowSettingsUtil INSTANCE = new ShowSettingsUtil();

    protected ShowSettingsUtil() {
    }

    public static ShowSettingsUtil getInstance() {
        return INSTANCE;
    }

    public void showSettingsDialog(Project project, String nameToSelect) {
        System.out.println("Settings page " + nameToSelect + " is not part of this host");
    }

    public <T extends Configurable> void showSettingsDialog(Project project, Class<T> configurableClass) {
        showSettingsDialog(create(project, configurableClass));
    }

    /** Shows the page; returns true when it was accepted. */
    public boolean showSettingsDialog(Configurable configurable) {
        boolean[] accepted = {false};
        Runnable show = () -> {
            JComponent component = configurable.createComponent();
            configurable.reset();
            try {
                com.alibaba.bizworks.host.Answer queued = com.alibaba.bizworks.host.Answers.next();
                if (queued != null) {
                    com.alibaba.bizworks.host.Answers.fill(component, queued.getValues());
                    System.out.println("Settings " + configurable.getDisplayName() + ": " + queued.getValues() + " " + queued.getButton());
                }
                if (queued == null && GraphicsEnvironment.isHeadless()) {
                    System.out.println("Settings " + configurable.getDisplayName() + " (no display: cancelled)");
                    return;
                }
                int answer = queued != null ? (queued.getOk() ? JOptionPane.OK_OPTION : JOptionPane.CANCEL_OPTION)
                        : JOptionPane.showConfirmDialog(null, component, configurable.getDisplayName(),
                        JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
                if (answer == JOptionPane.OK_OPTION) {
                    if (configurable.isModified()) {
                        configurable.apply();
                    }
                    accepted[0] = true;
                }
            } catch (ConfigurationException e) {
                Messages.showErrorDialog(e.getMessage(), configurable.getDisplayName());
            } finally {
                configurable.disposeUIResources();
            }
        };
        if (GraphicsEnvironment.isHeadless() || SwingUtilities.isEventDispatchThread()) {
            show.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(show);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw new IllegalStateException(e.getCause());
            }
        }
        return accepted[0];
    }

    /** A page takes the project when it has such a constructor, else nothing. */
    static <T extends Configurable> T create(Project project, Class<T> configurableClass) {
        try {
            for (Constructor<?> constructor : configurableClass.getDeclaredConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                if (types.length == 1 && types[0] == Project.class) {
                    constructor.setAccessible(true);
                    return configurableClass.cast(constructor.newInstance(project));
                }
            }
            Constructor<T> constructor = configurableClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create settings page " + configurableClass.getName(), e);
        }
    }
}
