/*
 * Stand-in for IntelliJ's StatusBarWidgetsManager: a project service that puts a factory's widget on
 * the project's status bar while the factory says it is available, and takes it off otherwise.
 */
package com.intellij.openapi.wm.impl.status.widget;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.StatusBar;
import com.intellij.openapi.wm.StatusBarWidget;
import com.intellij.openapi.wm.StatusBarWidgetFactory;
import com.intellij.openapi.wm.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike IntelliJ, which takes the factory from registered extensions, this makes and caches one
 * factory per class through its no-argument constructor. It adds the widget once the factory
 * reports it available, and removes and disposes it once it does not.
 */
@Service
public final class StatusBarWidgetsManager {
    private final Project myProject;
    private final Map<Class<? extends StatusBarWidgetFactory>, StatusBarWidgetFactory> myFactories = new HashMap<>();
    private final Map<Class<? extends StatusBarWidgetFactory>, StatusBarWidget> myWidgets = new HashMap<>();

    public StatusBarWidgetsManager(Project project) {
        myProject = project;
    }

    public synchronized void updateWidget(Class<? extends StatusBarWidgetFactory> factoryExtension) {
        StatusBarWidgetFactory factory = myFactories.computeIfAbsent(factoryExtension, StatusBarWidgetsManager::newFactory);
        StatusBar statusBar = WindowManager.getInstance().getStatusBar(myProject);
        StatusBarWidget widget = myWidgets.get(factoryExtension);
        boolean available = factory.isAvailable(myProject) && factory.canBeEnabledOn(statusBar);
        if (available && widget == null) {
            widget = factory.createWidget(myProject);
            myWidgets.put(factoryExtension, widget);
            statusBar.addWidget(widget);
        } else if (!available && widget != null) {
            myWidgets.remove(factoryExtension);
            statusBar.removeWidget(widget.ID());
            factory.disposeWidget(widget);
        }
    }

    public synchronized boolean wasWidgetCreated(String factoryId) {
        for (Map.Entry<Class<? extends StatusBarWidgetFactory>, StatusBarWidget> entry : myWidgets.entrySet()) {
            if (myFactories.get(entry.getKey()).getId().equals(factoryId)) {
                return true;
            }
        }
        return false;
    }

    private static StatusBarWidgetFactory newFactory(Class<? extends StatusBarWidgetFactory> factoryClass) {
        try {
            return factoryClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + factoryClass.getName(), e);
        }
    }
}
