/*
 * Stand-in for IntelliJ's ColoredTreeCellRenderer: a tree cell renderer that the subclass fills with
 * coloured fragments and an icon for each node.
 */
package com.intellij.ui;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;
import java.awt.Component;

public abstract class ColoredTreeCellRenderer extends SimpleColoredComponent implements TreeCellRenderer {
    @Override
    public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                        boolean leaf, int row, boolean hasFocus) {
        clear();
        setFont(tree.getFont());
        // Selection colours here come only from the look's Tree keys, unlike IntelliJ, which uses
        // another selection colour when the tree lacks focus.
        setForeground(selected ? UIManager.getColor("Tree.selectionForeground") : tree.getForeground());
        setBackground(selected ? UIManager.getColor("Tree.selectionBackground") : tree.getBackground());
        customizeCellRenderer(tree, value, selected, expanded, leaf, row, hasFocus);
        return this;
    }

    public abstract void customizeCellRenderer(JTree tree, Object value, boolean selected, boolean expanded,
                                               boolean leaf, int row, boolean hasFocus);
}
