/*
 * Stand-in for IntelliJ's VcsRoot: a version-control root directory.
 */
package com.intellij.openapi.vcs;

import com.intellij.openapi.vfs.VirtualFile;

public class VcsRoot {
    private final VirtualFile path;

    public VcsRoot(VirtualFile path) {
        this.path = path;
    }

    public VirtualFile getPath() {
        return path;
    }

    @Override
    public String toString() {
        return path.getPath();
    }
}
