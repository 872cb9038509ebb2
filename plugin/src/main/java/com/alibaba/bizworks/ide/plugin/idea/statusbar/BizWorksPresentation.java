/*
 * Supplies what the BizWorks status-bar widget shows: a fixed label from the message bundle, plus
 * an icon and tooltip chosen by whether the project's BizWorksContextService reports BizWorks as
 * ready. The owning BizWorksWidget creates it and passes in its status bar and itself. A click
 * asks the status bar to refresh the widget by its ID, which brings in new icon and tooltip
 * values. Disposing the presentation also disposes the owning widget.
 */
package com.alibaba.bizworks.ide.plugin.idea.statusbar;

import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService;
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.wm.StatusBar;
import com.intellij.openapi.wm.StatusBarWidget;
import com.intellij.util.Consumer;

import icons.BizWorksIcons;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BizWorksPresentation implements StatusBarWidget.MultipleTextValuesPresentation, StatusBarWidget.Multiframe {

    private final StatusBar statusBar;

    private final Project project;

    private final Disposable widget;

    public BizWorksPresentation(StatusBar statusBar, Project project, Disposable widget) {
        this.statusBar = statusBar;
        this.project = project;
        this.widget = widget;
    }

    @Nullable("null means the widget is unable to show the popup")
    @Override
    public ListPopup getPopupStep() {
        return null;
    }

    @Nullable
    @Override
    public String getSelectedValue() {
        return MsgBundle.message("name");
    }

    @Nullable
    @Override
    public Icon getIcon() {
        BizWorksContextService service = project.getService(BizWorksContextService.class);

        // Readiness is read on each call, not cached, so each refresh shows the current state.
        if (service.isBizWorksReady()) {
            return BizWorksIcons.PLUGIN_ICON_16;
        }
        return BizWorksIcons.PLUGIN_ICON_16_DISABLE;
    }

    @Nullable
    @Override
    public String getTooltipText() {
        BizWorksContextService service = project.getService(BizWorksContextService.class);

        // Uses the same readiness check as getIcon, so the tooltip always matches the icon.
        if (service.isBizWorksReady()) {
            return "BizWorks 项目相关配置正常加载";
        }
        return "BizWorks 项目相关配置存在异常";
    }

    @Nullable
    @Override
    public Consumer<MouseEvent> getClickConsumer() {
        return event -> {
            // The click does not change state; it only triggers a refresh, so a readiness change
            // shows up on click.
            statusBar.updateWidget(ID());
        };
    }

    @Override
    public StatusBarWidget copy() {
        // Builds a fresh widget for the same project for another frame rather than sharing the
        // current one.
        return new BizWorksWidget(project);
    }

    @NotNull
    @Override
    public String ID() {
        return BizWorksWidget.ID;
    }

    @Override
    public void install(@NotNull StatusBar statusBar) {

    }

    @Override
    public void dispose() {
        // The widget given at construction is disposed along with its presentation, so it must not
        // be used after this.
        Disposer.dispose(widget);
    }
}
