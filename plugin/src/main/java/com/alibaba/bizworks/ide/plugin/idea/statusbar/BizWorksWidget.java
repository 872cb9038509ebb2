/*
 * Status-bar widget for BizWorks, keyed by the fixed ID that the factory and presentation also
 * use. It finds the project's frame status bar at construction and creates a new
 * BizWorksPresentation on each getPresentation call. On install it schedules one refresh of itself
 * on a pooled background thread.
 */
package com.alibaba.bizworks.ide.plugin.idea.statusbar;

import com.intellij.openapi.application.ApplicationExtKt;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.StatusBar;
import com.intellij.openapi.wm.StatusBarWidget;
import com.intellij.openapi.wm.WindowManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BizWorksWidget implements StatusBarWidget {

    public static final String ID = "BizWorks";

    private final StatusBar statusBar;

    private final Project project;

    public BizWorksWidget(@NotNull Project project){
        statusBar =  WindowManager.getInstance().getStatusBar(project);
        this.project = project;
    }

    @NotNull
    @Override
    public String ID() {
        return ID;
    }

    @Nullable
    @Override
    public StatusBarWidget.WidgetPresentation getPresentation() {
        // Each presentation holds this widget, so disposing any of them disposes this widget
        // through Disposer.
        return new BizWorksPresentation(statusBar, project, this);
    }

    @Override
    public void install(@NotNull StatusBar statusBar) {
        // The update runs on a pooled thread, not the caller's, and is requested once; nothing
        // here schedules it again.
        ApplicationExtKt.executeOnPooledThread(ApplicationManager.getApplication(), () -> continuousBizWorksWidgetUpdate(statusBar));
    }

    private void continuousBizWorksWidgetUpdate(StatusBar statusBar) {
        statusBar.updateWidget(ID);
    }

    @Override
    public void dispose() {

    }

}
