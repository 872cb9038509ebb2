/* Stand-in for IntelliJ's TreeElement: a node of a structure tree, with its presentation and children. */
package com.intellij.ide.util.treeView.smartTree;

import com.intellij.navigation.ItemPresentation;

public interface TreeElement {
    TreeElement[] EMPTY_ARRAY = new TreeElement[0];

    ItemPresentation getPresentation();

    TreeElement[] getChildren();
}
