/*
 * Stand-in for IntelliJ's WindowManager: a project's status bar and the window dialogs take as
 * parent (the active Swing window, if any).
 */
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.util.Map;
import java.util.WeakHashMap;

public class WindowManager {
    private static final WindowManager INSTANCE = new WindowManager();
    private final Map<Project, StatusBar> myStatusBars = new WeakHashMap<>();

    public static WindowManager getInstance() {
        return INSTANCE;
    }

    public StatusBar getStatusBar(Project project) {
        if (project == null) {
            return null;
        }
        synchronized (myStatusBars) {
            return myStatusBars.computeIfAbsent(project, StatusBar::new);
        }
    }

    public Window suggestParentWindow(Project project) {
        if (GraphicsEnvironment.isHeadless()) {
            return null;
        }
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    }
}
