/*
 * Stand-in for IntelliJ's ProjectRootManager: the project's roots. The host that opens the project
 * registers one with the project's source roots as a project service; a project without one has no
 * source roots (its libraries are still told apart).
 */
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

public class ProjectRootManager {
    private final ProjectFileIndex fileIndex;
    private final List<VirtualFile> sourceRoots;

    public ProjectRootManager(List<VirtualFile> sourceRoots) {
        this.sourceRoots = List.copyOf(sourceRoots);
        this.fileIndex = new ProjectFileIndex(this.sourceRoots);
    }

    /** The project's source roots, as the host registered them. */
    public VirtualFile[] getContentSourceRoots() {
        return sourceRoots.toArray(VirtualFile.EMPTY_ARRAY);
    }

    public static ProjectRootManager getInstance(Project project) {
        ProjectRootManager registered = project.getService(ProjectRootManager.class);
        return registered != null ? registered : new ProjectRootManager(List.of());
    }

    public ProjectFileIndex getFileIndex() {
        return fileIndex;
    }
}
