/*
 * Stand-in for IntelliJ's StatusBarWidget: a widget of the status bar, shown through its
 * presentation (text or icon, tooltip, click handler).
 */
package com.intellij.openapi.wm;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.util.Consumer;

import javax.swing.Icon;
import java.awt.event.MouseEvent;

public interface StatusBarWidget extends Disposable {
    String ID();

    default WidgetPresentation getPresentation() {
        return null;
    }

    default void install(StatusBar statusBar) {
    }

    @Override
    default void dispose() {
    }

    interface WidgetPresentation {
        default String getTooltipText() {
            return null;
        }

        default Consumer<MouseEvent> getClickConsumer() {
            return null;
        }
    }

    interface TextPresentation extends WidgetPresentation {
        String getText();

        default float getAlignment() {
            return 0f;
        }
    }

    interface IconPresentation extends WidgetPresentation {
        Icon getIcon();
    }

    interface MultipleTextValuesPresentation extends WidgetPresentation {
        default ListPopup getPopupStep() {
            return null;
        }

        String getSelectedValue();

        default Icon getIcon() {
            return null;
        }
    }

    /** A widget that every frame gets a copy of. */
    interface Multiframe extends StatusBarWidget {
        StatusBarWidget copy();
    }
}
