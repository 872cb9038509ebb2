/*
 * Stand-in for IntelliJ's JBPopupFactory: makes list popups as Swing popup menus, one item per value
 * of the step; choosing an item calls the step's onChosen and then, once the menu has closed, its
 * final runnable. An answer queued by the launcher's `answer` chooses the item whose text ends with its
 * button (or its first value); without one and without a display the popup prints its values and nothing is chosen.
 */
package com.intellij.openapi.ui.popup;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.util.List;

public class JBPopupFactory {
    private static final JBPopupFactory INSTANCE = new JBPopupFactory();

    public static JBPopupFactory getInstance() {
        return INSTANCE;
    }

    public <T> ListPopup createListPopup(ListPopupStep<T> step) {
        return new MenuListPopup<>(step);
    }

    private static final class MenuListPopup<T> implements ListPopup {
        private final ListPopupStep<T> myStep;
        private JPopupMenu myMenu;

        MenuListPopup(ListPopupStep<T> step) {
            myStep = step;
        }

        @Override
        public ListPopupStep<?> getListStep() {
            return myStep;
        }

        private JPopupMenu menu() {
            JPopupMenu menu = new JPopupMenu(myStep.getTitle());
            List<T> values = myStep.getValues();
            for (T value : values) {
                // The step's default option index is never read, so no item is preselected as in
                // IntelliJ's list popups, and hasSubstep marks no item.
                JMenuItem item = new JMenuItem(myStep.getTextFor(value), myStep.getIconFor(value));
                item.setEnabled(myStep.isSelectable(value));
                item.addActionListener(e -> choose(value));
                menu.add(item);
            }
            return menu;
        }

        private void choose(T value) {
            // The step is always told the choice is final, whereas IntelliJ passes false when a
            // value is only opened into its substep.
            PopupStep<?> next = myStep.onChosen(value, true);
            if (next == PopupStep.FINAL_CHOICE) {
                Runnable finalRunnable = myStep.getFinalRunnable();
                if (finalRunnable != null) {
                    SwingUtilities.invokeLater(finalRunnable);
                }
            } else if (next instanceof ListPopupStep && myMenu != null && myMenu.getInvoker() != null) {
                // A substep opens as a new menu under the first menu's invoker, not beside the
                // chosen item as IntelliJ's nested popups do.
                new MenuListPopup<>((ListPopupStep<?>) next).showUnderneathOf(myMenu.getInvoker());
            }
        }

        private boolean printInstead() {
            com.alibaba.bizworks.host.Answer queued = com.alibaba.bizworks.host.Answers.next();
            if (queued != null) {
                T chosen = null;
                for (T value : myStep.getValues()) {
                    String text = myStep.getTextFor(value);
                    // When several items match, the last one in the step's order is chosen.
                    if (text.endsWith(queued.getButton()) || !queued.getValues().isEmpty() && text.endsWith(queued.getValues().get(0))) chosen = value;
                }
                System.out.println("Popup " + myStep.getTitle() + ": " + myStep.getValues() + " -> " + chosen);
                if (chosen != null) choose(chosen);
                return true;
            }
            if (GraphicsEnvironment.isHeadless()) {
                System.out.println("Popup " + myStep.getTitle() + ": " + myStep.getValues() + " (no display, nothing chosen)");
                return true;
            }
            return false;
        }

        @Override
        public void showInScreenCoordinates(Component owner, Point point) {
            if (printInstead()) {
                return;
            }
            Point local = new Point(point);
            SwingUtilities.convertPointFromScreen(local, owner);
            myMenu = menu();
            myMenu.show(owner, local.x, local.y);
        }

        @Override
        public void showUnderneathOf(Component component) {
            if (printInstead()) {
                return;
            }
            myMenu = menu();
            myMenu.show(component, 0, component.getHeight());
        }

        @Override
        public void showInFocusCenter() {
            if (printInstead()) {
                return;
            }
            Component focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            if (focused != null) {
                myMenu = menu();
                myMenu.show(focused, focused.getWidth() / 2, focused.getHeight() / 2);
            }
        }

        @Override
        public void cancel() {
            // A menu closed by clicking outside it never reaches canceled here, whereas IntelliJ
            // tells the step whenever its popup is cancelled.
            if (myMenu != null) {
                myMenu.setVisible(false);
                myStep.canceled();
            }
        }

        @Override
        public boolean isVisible() {
            return myMenu != null && myMenu.isVisible();
        }
    }
}
