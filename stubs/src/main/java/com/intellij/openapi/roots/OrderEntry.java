/*
 * Stand-in for IntelliJ's OrderEntry: one entry of the project's class path (here: a library jar),
 * with its roots of each kind.
 */
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;

public interface OrderEntry {
    VirtualFile[] getFiles(OrderRootType type);
}
