/*
 * Stand-in for IntelliJ's SmartExpander: expanding a tree node whose only child has children expands
 * that child too; collapsing a node collapses its expanded descendants.
 */
package com.intellij.ui;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public final class SmartExpander {
    private SmartExpander() {
    }

    public static void installOn(JTree tree) {
        tree.addTreeExpansionListener(new TreeExpansionListener() {
            @Override
            public void treeExpanded(TreeExpansionEvent event) {
                TreePath path = event.getPath();
                TreeModel model = tree.getModel();
                Object node = path.getLastPathComponent();
                if (model.getChildCount(node) == 1) {
                    Object child = model.getChild(node, 0);
                    if (!model.isLeaf(child)) {
                        tree.expandPath(path.pathByAddingChild(child));
                    }
                }
            }

            @Override
            public void treeCollapsed(TreeExpansionEvent event) {
                TreePath path = event.getPath();
                Enumeration<TreePath> expanded = tree.getExpandedDescendants(path);
                if (expanded == null) {
                    return;
                }
                List<TreePath> paths = new ArrayList<>();
                while (expanded.hasMoreElements()) {
                    paths.add(expanded.nextElement());
                }
                for (TreePath descendant : paths) {
                    if (!descendant.equals(path)) {
                        tree.collapsePath(descendant);
                    }
                }
            }
        });
    }
}
