/*
 * Stand-in for IntelliJ's StatusBar: a project's status bar, a Swing panel with one label per widget;
 * updateWidget re-reads the widget's presentation (text, icon, tooltip) into its label.
 */
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps widgets and their labels by id, adding each id only once, and hands label changes to the
 * Swing event thread. A click only reaches the presentation's click consumer. Unlike IntelliJ,
 * clicking a multiple-values presentation opens no popup from getPopupStep, and a text
 * presentation's alignment is ignored.
 */
public class StatusBar {
    private final Project myProject;
    private final JPanel myComponent = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    private final Map<String, StatusBarWidget> myWidgets = new LinkedHashMap<>();
    private final Map<String, JLabel> myLabels = new LinkedHashMap<>();

    public StatusBar(Project project) {
        myProject = project;
    }

    public Project getProject() {
        return myProject;
    }

    public JComponent getComponent() {
        return myComponent;
    }

    public synchronized void addWidget(StatusBarWidget widget) {
        String id = widget.ID();
        if (myWidgets.containsKey(id)) {
            return;
        }
        myWidgets.put(id, widget);
        JLabel label = new JLabel();
        label.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                StatusBarWidget.WidgetPresentation presentation = widget.getPresentation();
                if (presentation != null && presentation.getClickConsumer() != null) {
                    presentation.getClickConsumer().consume(e);
                }
            }
        });
        myLabels.put(id, label);
        SwingUtilities.invokeLater(() -> {
            myComponent.add(label);
            myComponent.revalidate();
        });
        widget.install(this);
        updateWidget(id);
    }

    public synchronized void removeWidget(String id) {
        myWidgets.remove(id);
        JLabel label = myLabels.remove(id);
        if (label != null) {
            SwingUtilities.invokeLater(() -> {
                myComponent.remove(label);
                myComponent.revalidate();
            });
        }
    }

    public synchronized StatusBarWidget getWidget(String id) {
        return myWidgets.get(id);
    }

    public void updateWidget(String id) {
        StatusBarWidget widget;
        JLabel label;
        synchronized (this) {
            widget = myWidgets.get(id);
            label = myLabels.get(id);
        }
        if (widget == null || label == null) {
            return;
        }
        StatusBarWidget.WidgetPresentation presentation = widget.getPresentation();
        if (presentation == null) {
            return;
        }
        String text = null;
        javax.swing.Icon icon = null;
        if (presentation instanceof StatusBarWidget.MultipleTextValuesPresentation) {
            text = ((StatusBarWidget.MultipleTextValuesPresentation) presentation).getSelectedValue();
            icon = ((StatusBarWidget.MultipleTextValuesPresentation) presentation).getIcon();
        } else if (presentation instanceof StatusBarWidget.TextPresentation) {
            text = ((StatusBarWidget.TextPresentation) presentation).getText();
        } else if (presentation instanceof StatusBarWidget.IconPresentation) {
            icon = ((StatusBarWidget.IconPresentation) presentation).getIcon();
        }
        String tooltip = presentation.getTooltipText();
        String shownText = text;
        javax.swing.Icon shownIcon = icon;
        SwingUtilities.invokeLater(() -> {
            label.setText(shownText);
            label.setIcon(shownIcon);
            label.setToolTipText(tooltip);
        });
    }
}
