/*
 * Registers the BizWorks status-bar widget with the IDE. It shares BizWorksWidget.ID and takes its
 * display name from the message bundle. It offers the widget only for projects whose
 * BizWorksContextService reports the project ready and BizWorks enabled. Each project gets a new
 * BizWorksWidget, which is disposed through Disposer when removed, and every status bar accepts
 * it.
 */
package com.alibaba.bizworks.ide.plugin.idea.statusbar;

import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService;
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.wm.StatusBar;
import com.intellij.openapi.wm.StatusBarWidget;
import com.intellij.openapi.wm.StatusBarWidgetFactory;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class BizWorksWidgetFactory implements StatusBarWidgetFactory {

    @NotNull
    @Override
    public String getId() {
        return BizWorksWidget.ID;
    }

    @NotNull
    @Override
    public @Nls String getDisplayName() {
        return MsgBundle.message("name");
    }

    @Override
    public boolean isAvailable(@NotNull Project project) {
        BizWorksContextService service = project.getService(BizWorksContextService.class);

        // Both checks must hold for the widget to appear; whether BizWorks is ready is not checked
        // here and only changes the widget's icon and tooltip.
        return service.isProjectReady() && service.isBizWorksEnable();
    }

    @NotNull
    @Override
    public StatusBarWidget createWidget(@NotNull Project project) {
        return new BizWorksWidget(project);
    }

    @Override
    public void disposeWidget(@NotNull StatusBarWidget widget) {
        Disposer.dispose(widget);
    }

    @Override
    public boolean canBeEnabledOn(@NotNull StatusBar statusBar) {
        return true;
    }
}
