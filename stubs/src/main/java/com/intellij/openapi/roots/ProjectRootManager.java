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

    public ProjectRootManager(List<VirtualFile> sourceRoots) {
        this.fileIndex = new ProjectFileIndex(List.copyOf(sourceRoots));
    }

    public static ProjectRootManager getInstance(Project project) {
        ProjectRootManager registered = project.getService(ProjectRootManager.class);
        return registered != null ? registered : new ProjectRootManager(List.of());
    }

    public ProjectFileIndex getFileIndex() {
        return fileIndex;
    }
}
