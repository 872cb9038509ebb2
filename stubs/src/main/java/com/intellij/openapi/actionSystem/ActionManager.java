/*
 * Stand-in for IntelliJ's ActionManager: the registry of actions by id, and the factory of action
 * toolbars. The plug-in registers its actions under their class names, so an id that names an action
 * class is registered with a new instance on first lookup.
 */
package com.intellij.openapi.actionSystem;

import com.intellij.ide.DataManager;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActionManager {
    private static final ActionManager INSTANCE = new ActionManager();
    private final Map<String, AnAction> actions = new ConcurrentHashMap<>();

    public static ActionManager getInstance() {
        return INSTANCE;
    }

    public void registerAction(String actionId, AnAction action) {
        actions.put(actionId, action);
    }

    public void unregisterAction(String actionId) {
        actions.remove(actionId);
    }

    public AnAction getAction(String actionId) {
        AnAction action = actions.get(actionId);
        if (action != null) {
            return action;
        }
        // Unlike IntelliJ, whose getAction gives null for any id that was not registered, this
        // stub loads a class named by the id and, when it is an AnAction, registers a new instance
        // of it under that id.
        try {
            Class<?> cls = Class.forName(actionId, true, ActionManager.class.getClassLoader());
            if (AnAction.class.isAssignableFrom(cls)) {
                return actions.computeIfAbsent(actionId, id -> newInstance(cls));
            }
        } catch (ClassNotFoundException | LinkageError ignored) {
            // not an action class: no such action
        }
        return null;
    }

    public String getId(AnAction action) {
        for (Map.Entry<String, AnAction> entry : actions.entrySet()) {
            if (entry.getValue() == action) {
                return entry.getKey();
            }
        }
        return null;
    }

    private static AnAction newInstance(Class<?> cls) {
        try {
            return (AnAction) cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create action " + cls.getName(), e);
        }
    }

    public ActionToolbar createActionToolbar(String place, ActionGroup group, boolean horizontal) {
        return new SwingToolbar(place, group, horizontal);
    }

    /** A JToolBar with one button per child action; a click updates and runs the action. */
    private static final class SwingToolbar implements ActionToolbar {
        private final String place;
        private final ActionGroup group;
        private final JToolBar bar;
        private JComponent target;

        SwingToolbar(String place, ActionGroup group, boolean horizontal) {
            this.place = place;
            this.group = group;
            this.bar = new JToolBar(horizontal ? SwingConstants.HORIZONTAL : SwingConstants.VERTICAL);
            bar.setFloatable(false);
            // The buttons are built only here, so later changes to the group never show, and every
            // child gets a button whose update() runs only on a click. IntelliJ's toolbar instead
            // updates its actions repeatedly and hides those that update() makes invisible.
            rebuild();
        }

        private DataContext context() {
            return DataManager.getInstance().getDataContext(target != null ? target : bar);
        }

        private void rebuild() {
            bar.removeAll();
            for (AnAction action : group.getChildren(new AnActionEvent(context(), group.getTemplatePresentation().clone(), place))) {
                if (action == null) {
                    bar.addSeparator();
                    continue;
                }
                Presentation p = action.getTemplatePresentation();
                JButton button = new JButton(p.getIcon() == null || action.displayTextInToolbar() ? p.getText() : null, p.getIcon());
                button.setToolTipText(p.getDescription() != null ? p.getDescription() : p.getText());
                button.addActionListener(ev -> {
                    AnActionEvent event = AnActionEvent.createFromAnAction(action, place, context());
                    action.update(event);
                    if (event.getPresentation().isEnabledAndVisible()) {
                        action.actionPerformed(event);
                    }
                });
                bar.add(button);
            }
            bar.revalidate();
        }

        @Override
        public JComponent getComponent() {
            return bar;
        }

        @Override
        public JComponent getTargetComponent() {
            return target;
        }

        @Override
        public void setTargetComponent(JComponent component) {
            this.target = component;
        }
    }
}
