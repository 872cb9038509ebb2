/*
 * Stand-in for IntelliJ's StartupManager: runs work once the project is open. The host that opens
 * the project calls projectOpened(); work asked for after that runs at once.
 */
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import java.util.ArrayList;
import java.util.List;

public final class StartupManager {
    private static final Key<StartupManager> KEY = Key.create("StartupManager");

    private final List<Runnable> pending = new ArrayList<>();
    private boolean opened;

    public static StartupManager getInstance(Project project) {
        StartupManager registered = project.getService(StartupManager.class);
        if (registered != null) {
            return registered;
        }
        synchronized (KEY) {
            StartupManager manager = project.getUserData(KEY);
            if (manager == null) {
                manager = new StartupManager();
                project.putUserData(KEY, manager);
            }
            return manager;
        }
    }

    public void runAfterOpened(Runnable runnable) {
        synchronized (this) {
            if (!opened) {
                pending.add(runnable);
                return;
            }
        }
        runnable.run();
    }

    /** Called by the host once the project is open: runs what waited for it, in order. */
    public void projectOpened() {
        List<Runnable> toRun;
        synchronized (this) {
            opened = true;
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        toRun.forEach(Runnable::run);
    }
}
