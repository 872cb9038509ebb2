/*
 * Stand-in for IntelliJ's ProjectLevelVcsManager: the version-control roots of a project, found on
 * disk: every directory of the project holding a ".git", ".hg" or ".svn" folder, and, when the
 * project lies inside a repository, that repository's root.
 */
package com.intellij.openapi.vcs;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProjectLevelVcsManager {
    private static final String[] MARKERS = {".git", ".hg", ".svn"};

    private final Project project;

    private ProjectLevelVcsManager(Project project) {
        this.project = project;
    }

    /**
     * Each call builds a new manager, whereas IntelliJ returns the project's single service.
     */
    public static ProjectLevelVcsManager getInstance(Project project) {
        return new ProjectLevelVcsManager(project);
    }

    /**
     * Roots are found by scanning the disk on every call, skipping hidden directories and
     * node_modules, whereas IntelliJ reports the roots from the project's version-control
     * mappings.
     */
    public VcsRoot[] getAllVcsRoots() {
        String basePath = project.getBasePath();
        if (basePath == null) {
            return new VcsRoot[0];
        }
        List<File> roots = new ArrayList<>();
        File base = new File(basePath);
        for (File dir = base.getParentFile(); dir != null; dir = dir.getParentFile()) {
            if (isRoot(dir)) {
                roots.add(dir);
                break;
            }
        }
        collect(base, roots);
        List<VcsRoot> result = new ArrayList<>();
        for (File root : roots) {
            VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(root);
            if (file != null) {
                result.add(new VcsRoot(file));
            }
        }
        return result.toArray(new VcsRoot[0]);
    }

    private static boolean isRoot(File dir) {
        for (String marker : MARKERS) {
            if (new File(dir, marker).exists()) {
                return true;
            }
        }
        return false;
    }

    private static void collect(File dir, List<File> roots) {
        if (isRoot(dir)) {
            roots.add(dir);
        }
        File[] children = dir.listFiles(File::isDirectory);
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (!child.getName().startsWith(".") && !child.getName().equals("node_modules")) {
                collect(child, roots);
            }
        }
    }
}
