/* Stand-in for IntelliJ's TreeBasedStructureViewBuilder: a structure view builder whose view shows the tree of a StructureViewModel. */
package com.intellij.ide.structureView;

import com.intellij.openapi.editor.Editor;

public abstract class TreeBasedStructureViewBuilder implements StructureViewBuilder {
    public abstract StructureViewModel createStructureViewModel(Editor editor);
}
