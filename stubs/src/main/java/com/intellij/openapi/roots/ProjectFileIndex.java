/*
 * Stand-in for IntelliJ's ProjectFileIndex: tells where a file belongs. Files inside jars or the JDK
 * image are library classes; project files belong to the source root that holds them. A library
 * jar's sources are the "-sources.jar" beside it, as Maven lays them out.
 */
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.StandardFileSystems;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

public final class ProjectFileIndex {
    private static final String JAR_SEPARATOR = "!/";

    private final List<VirtualFile> sourceRoots;

    ProjectFileIndex(List<VirtualFile> sourceRoots) {
        this.sourceRoots = sourceRoots;
    }

    public boolean isInLibraryClasses(VirtualFile file) {
        return !StandardFileSystems.FILE_PROTOCOL.equals(file.getFileSystem().getProtocol());
    }

    public VirtualFile getSourceRootForFile(VirtualFile file) {
        for (VirtualFile root : sourceRoots) {
            if (VfsUtilCore.isAncestor(root, file, false)) {
                return root;
            }
        }
        return null;
    }

    /**
     * Whether the file lies under a source root of one of the given kinds (JavaSourceRootType);
     * a root with a "test" folder in its path (Maven's src/test/java) is a test root.
     */
    public boolean isUnderSourceRootOfType(VirtualFile file, java.util.Set<?> rootTypes) {
        VirtualFile root = file == null ? null : getSourceRootForFile(file);
        if (root == null) {
            return false;
        }
        boolean test = ("/" + root.getPath() + "/").contains("/test/");
        return rootTypes.contains(test ? org.jetbrains.jps.model.java.JavaSourceRootType.TEST_SOURCE
                : org.jetbrains.jps.model.java.JavaSourceRootType.SOURCE);
    }

    public List<OrderEntry> getOrderEntriesForFile(VirtualFile file) {
        List<OrderEntry> entries = new ArrayList<>();
        String path = file.getPath();
        int separator = path.indexOf(JAR_SEPARATOR);
        if (isInLibraryClasses(file) && separator > 0 && path.substring(0, separator).endsWith(".jar")) {
            String jarPath = path.substring(0, separator);
            String sourcesJar = jarPath.substring(0, jarPath.length() - ".jar".length()) + "-sources.jar";
            VirtualFile sourcesRoot = new java.io.File(sourcesJar).isFile()
                    ? StandardFileSystems.jar().findFileByPath(sourcesJar + JAR_SEPARATOR) : null;
            entries.add(type -> type == OrderRootType.SOURCES && sourcesRoot != null
                    ? new VirtualFile[]{sourcesRoot} : VirtualFile.EMPTY_ARRAY);
        }
        return entries;
    }
}
