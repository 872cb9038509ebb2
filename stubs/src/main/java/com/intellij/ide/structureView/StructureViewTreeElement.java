/* Stand-in for IntelliJ's StructureViewTreeElement: a structure tree node backed by a value (a PSI element) it can navigate to. */
package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.pom.Navigatable;

public interface StructureViewTreeElement extends TreeElement, Navigatable {
    Object getValue();
}
