/*
 * Stand-in for IntelliJ's EditSourceOnDoubleClickHandler: a double click on a tree row whose node
 * (or its user object) can be navigated to opens it in the editor.
 */
package com.intellij.util;

import com.intellij.pom.Navigatable;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class EditSourceOnDoubleClickHandler {
    private EditSourceOnDoubleClickHandler() {
    }

    public static void install(JTree tree) {
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() != 2 || e.getButton() != MouseEvent.BUTTON1) {
                    return;
                }
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                if (path == null) {
                    return;
                }
                Object node = path.getLastPathComponent();
                Object object = node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) node).getUserObject() : node;
                if (object instanceof Navigatable && ((Navigatable) object).canNavigateToSource()) {
                    ((Navigatable) object).navigate(true);
                }
            }
        });
    }
}
