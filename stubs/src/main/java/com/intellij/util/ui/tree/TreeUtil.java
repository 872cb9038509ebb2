/*
 * Stand-in for IntelliJ's TreeUtil (com.intellij.util.ui.tree): the user object of a tree node, and
 * the tree's keyboard actions (Home/End to the first/last row).
 */
package com.intellij.util.ui.tree;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public final class TreeUtil {
    private TreeUtil() {
    }

    /** The user object of a DefaultMutableTreeNode; any other node is its own user object. */
    public static Object getUserObject(Object node) {
        return node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) node).getUserObject() : node;
    }

    public static <T> T getUserObject(Class<T> type, Object node) {
        Object object = getUserObject(node);
        return type.isInstance(object) ? type.cast(object) : null;
    }

    public static void installActions(JTree tree) {
        bind(tree, KeyEvent.VK_HOME, "bw.tree.first", () -> selectRow(tree, 0));
        bind(tree, KeyEvent.VK_END, "bw.tree.last", () -> selectRow(tree, tree.getRowCount() - 1));
    }

    private static void bind(JTree tree, int key, String name, Runnable action) {
        tree.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(key, 0), name);
        tree.getActionMap().put(name, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                action.run();
            }
        });
    }

    private static void selectRow(JTree tree, int row) {
        if (row >= 0 && row < tree.getRowCount()) {
            tree.setSelectionRow(row);
            tree.scrollRowToVisible(row);
        }
    }
}
