/*
 * Stand-in for IntelliJ's DataManager: gives the data context of a Swing component. Here a component
 * (or one of its parents) provides it as the client property DataManager.CONTEXT_PROPERTY; with none,
 * the context is empty.
 */
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;
import org.jetbrains.concurrency.Promise;

import javax.swing.JComponent;
import java.awt.Component;
import java.awt.KeyboardFocusManager;

public class DataManager {
    public static final String CONTEXT_PROPERTY = "com.intellij.ide.DataManager.context";
    private static final DataManager INSTANCE = new DataManager();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public DataContext getDataContext(Component component) {
        for (Component c = component; c != null; c = c.getParent()) {
            if (c instanceof JComponent) {
                Object context = ((JComponent) c).getClientProperty(CONTEXT_PROPERTY);
                if (context instanceof DataContext) {
                    return (DataContext) context;
                }
            }
        }
        return DataContext.EMPTY_CONTEXT;
    }

    /** The data context of the focused component. */
    public Promise<DataContext> getDataContextFromFocusAsync() {
        Component focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        return Promise.resolved(getDataContext(focused));
    }
}
