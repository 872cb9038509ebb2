/*
 * Stand-in for IntelliJ's ToolWindow: a docked window of the IDE frame holding tabs (its content
 * manager). Here its component is a Swing panel with the tabs; show() opens it in a frame of its own
 * (printed without a display).
 */
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;
import com.intellij.ui.content.ContentManager;

import javax.swing.Icon;
import javax.swing.JComponent;

public interface ToolWindow {
    String getId();

    Project getProject();

    ContentManager getContentManager();

    JComponent getComponent();

    ToolWindowAnchor getAnchor();

    boolean isAvailable();

    void setAvailable(boolean available);

    void setAvailable(boolean available, Runnable runnable);

    boolean isVisible();

    void show();

    void show(Runnable runnable);

    void hide();

    void hide(Runnable runnable);

    void activate(Runnable runnable);

    String getTitle();

    void setTitle(String title);

    String getStripeTitle();

    void setStripeTitle(String title);

    Icon getIcon();

    void setIcon(Icon icon);

    boolean isDisposed();
}
