/*
 * Stand-in for IntelliJ's Tree: a Swing JTree that shows an empty text while it has no rows and
 * hands out its selected nodes by type.
 */
package com.intellij.ui.treeStructure;

import com.intellij.util.ui.StatusText;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import java.awt.Graphics;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class Tree extends JTree {
    private final StatusText myEmptyText = new StatusText();

    public Tree() {
        this(new javax.swing.tree.DefaultTreeModel(new DefaultMutableTreeNode()));
    }

    public Tree(TreeModel model) {
        super(model);
    }

    public StatusText getEmptyText() {
        return myEmptyText;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (getRowCount() == 0 || (getModel() != null && getModel().getRoot() == null)) {
            myEmptyText.paint(this, g);
        }
    }

    /** The selected nodes of the given class that the filter (if any) accepts. */
    @SuppressWarnings("unchecked")
    public <T> T[] getSelectedNodes(Class<T> nodeType, NodeFilter<? super T> filter) {
        List<T> nodes = new ArrayList<>();
        TreePath[] paths = getSelectionPaths();
        if (paths != null) {
            for (TreePath path : paths) {
                Object last = path.getLastPathComponent();
                if (nodeType.isInstance(last)) {
                    T node = (T) last;
                    if (filter == null || filter.accept(node)) {
                        nodes.add(node);
                    }
                }
            }
        }
        return nodes.toArray((T[]) Array.newInstance(nodeType, nodes.size()));
    }

    public interface NodeFilter<T> {
        boolean accept(T node);
    }
}
