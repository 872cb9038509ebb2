/*
 * Stand-in for IntelliJ's TreeSpeedSearch: typing in a tree selects the next row whose text (as the
 * given function makes it from the row's path) contains what was typed; Escape or a pause of a
 * second starts a new search.
 */
package com.intellij.ui;

import javax.swing.JTree;
import javax.swing.tree.TreePath;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.function.Function;

public class TreeSpeedSearch {
    private final JTree myTree;
    private final Function<? super TreePath, String> myToString;
    private final StringBuilder myTyped = new StringBuilder();
    private long myLastKeyTime;

    public TreeSpeedSearch(JTree tree) {
        this(tree, path -> String.valueOf(path.getLastPathComponent()));
    }

    public TreeSpeedSearch(JTree tree, Function<? super TreePath, String> toString) {
        myTree = tree;
        myToString = toString;
        tree.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                if (c == KeyEvent.VK_ESCAPE) {
                    myTyped.setLength(0);
                    return;
                }
                if (Character.isISOControl(c) || e.isControlDown() || e.isMetaDown() || e.isAltDown()) {
                    return;
                }
                long now = System.currentTimeMillis();
                if (now - myLastKeyTime > 1000) {
                    myTyped.setLength(0);
                }
                myLastKeyTime = now;
                myTyped.append(c);
                if (findAndSelect(myTyped.toString())) {
                    e.consume();
                }
            }
        });
    }

    public JTree getComponent() {
        return myTree;
    }

    /** Selects the first row (from the selected one on) whose text contains the pattern. */
    public boolean findAndSelect(String pattern) {
        String lower = pattern.toLowerCase();
        int rows = myTree.getRowCount();
        int start = Math.max(0, myTree.getLeadSelectionRow());
        for (int i = 0; i < rows; i++) {
            int row = (start + i) % rows;
            TreePath path = myTree.getPathForRow(row);
            String text = path == null ? null : myToString.apply(path);
            if (text != null && text.toLowerCase().contains(lower)) {
                myTree.setSelectionRow(row);
                myTree.scrollRowToVisible(row);
                return true;
            }
        }
        return false;
    }
}
