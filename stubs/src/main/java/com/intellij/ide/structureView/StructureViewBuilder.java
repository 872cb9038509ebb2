/* Stand-in for IntelliJ's StructureViewBuilder: builds the structure view of a file. */
package com.intellij.ide.structureView;

public interface StructureViewBuilder {
}
