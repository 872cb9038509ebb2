/* Stand-in for IntelliJ's StructureViewModel: the root of a file's structure tree and its sorters. */
package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.Sorter;

public interface StructureViewModel {
    StructureViewTreeElement getRoot();

    Sorter[] getSorters();

    /** Tells the view which nodes are leaves without asking for their children. */
    interface ElementInfoProvider extends StructureViewModel {
        boolean isAlwaysShowsPlus(StructureViewTreeElement element);

        boolean isAlwaysLeaf(StructureViewTreeElement element);
    }
}
