/*
 * Stand-in for IntelliJ's ContentImpl: the plain Content, a component with a tab name; the content
 * manager it is added to shows it as a tab.
 */
package com.intellij.ui.content.impl;

import com.intellij.openapi.util.Computable;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

import javax.swing.JComponent;

public class ContentImpl implements Content {
    private JComponent myComponent;
    private String myDisplayName;
    private boolean myCloseable = true;
    private Computable<? extends JComponent> myFocusRequestor;
    private ContentManager myManager;

    /**
     * isPinnable is ignored here, while IntelliJ's ContentImpl keeps it as the content's pinnable
     * flag.
     */
    public ContentImpl(JComponent component, String displayName, boolean isPinnable) {
        myComponent = component;
        myDisplayName = displayName;
    }

    @Override
    public JComponent getComponent() {
        return myComponent;
    }

    @Override
    public void setComponent(JComponent component) {
        JComponent old = myComponent;
        myComponent = component;
        if (myManager != null) {
            myManager.componentChanged(this, old);
        }
    }

    @Override
    public JComponent getPreferredFocusableComponent() {
        return myFocusRequestor == null ? myComponent : myFocusRequestor.compute();
    }

    @Override
    public void setPreferredFocusedComponent(Computable<? extends JComponent> computable) {
        myFocusRequestor = computable;
    }

    @Override
    public String getDisplayName() {
        return myDisplayName;
    }

    @Override
    public void setDisplayName(String displayName) {
        // No property change is fired, unlike IntelliJ, so a tab already shown keeps its old
        // title.
        myDisplayName = displayName;
    }

    @Override
    public String getTabName() {
        return myDisplayName;
    }

    @Override
    public boolean isCloseable() {
        return myCloseable;
    }

    @Override
    public void setCloseable(boolean closeable) {
        myCloseable = closeable;
    }

    @Override
    public ContentManager getManager() {
        return myManager;
    }

    /** Set by the content manager when the content is added to it or removed from it. */
    public void setManager(ContentManager manager) {
        myManager = manager;
    }

    @Override
    public void dispose() {
    }

    @Override
    public String toString() {
        return "Content " + myDisplayName;
    }
}
