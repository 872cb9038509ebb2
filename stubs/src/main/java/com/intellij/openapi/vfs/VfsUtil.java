/*
 * Stand-in for IntelliJ's VfsUtil: the core's VfsUtilCore plus refreshing files from disk (the Java
 * class finder then sees what changed: JavaIndexRefresh), creating directories and path containment,
 * through the core's local file system.
 */
package com.intellij.openapi.vfs;

import com.intellij.openapi.util.io.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

public class VfsUtil extends VfsUtilCore {

    /** Re-reads the files (and, when recursive, everything under them) from disk. */
    public static void markDirtyAndRefresh(boolean async, boolean recursive, boolean reloadChildren, VirtualFile... files) {
        for (VirtualFile file : files) {
            if (file == null) {
                continue;
            }
            file.refresh(async, recursive);
        }
        com.alibaba.bizworks.host.JavaIndexRefresh.forgetLookedUpJavaClasses();
    }

    /** Re-reads the files on disk (and, when recursive, everything under them) into the VFS. */
    public static void markDirtyAndRefresh(boolean async, boolean recursive, boolean reloadChildren, File... files) {
        for (File file : files) {
            VirtualFile virtualFile = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file);
            if (virtualFile != null) {
                virtualFile.refresh(async, recursive);
            }
        }
        com.alibaba.bizworks.host.JavaIndexRefresh.forgetLookedUpJavaClasses();
    }

    /** The directory at the path, made (with its parents) when missing; null when it cannot be made. */
    public static VirtualFile createDirectoryIfMissing(String directoryPath) throws IOException {
        File dir = new File(FileUtil.toSystemDependentName(directoryPath));
        if (!dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
            return null;
        }
        return LocalFileSystem.getInstance().findFileByPath(dir.getAbsolutePath());
    }

    /** Whether the path is one of the ancestors or lies under one of them. */
    public static boolean isUnder(String path, Collection<String> ancestors) {
        String normalized = FileUtil.toSystemIndependentName(path);
        for (String ancestor : ancestors) {
            String root = FileUtil.toSystemIndependentName(ancestor);
            if (FileUtil.isAncestor(root, normalized, false)) {
                return true;
            }
        }
        return false;
    }
}
