/*
 * Stand-in for IntelliJ's LocalFileSystem: finds files on disk through the core's local file system
 * (the one the core application registered, so PSI and VFS share its files).
 */
package com.intellij.openapi.vfs;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.local.CoreLocalFileSystem;

import java.io.File;

public final class LocalFileSystem {
    private static final LocalFileSystem INSTANCE = new LocalFileSystem();
    /** Used only while no core application runs. */
    private static volatile VirtualFileSystem detached;

    private LocalFileSystem() {
    }

    public static LocalFileSystem getInstance() {
        return INSTANCE;
    }

    private static VirtualFileSystem fileSystem() {
        if (ApplicationManager.getApplication() != null) {
            return StandardFileSystems.local();
        }
        if (detached == null) {
            detached = new CoreLocalFileSystem();
        }
        return detached;
    }

    public VirtualFile findFileByPath(String path) {
        return fileSystem().findFileByPath(FileUtil.toSystemIndependentName(path));
    }

    public VirtualFile findFileByIoFile(File file) {
        return findFileByPath(file.getAbsolutePath());
    }

    /** The file at the path, read anew from disk. */
    public VirtualFile refreshAndFindFileByIoFile(File file) {
        return fileSystem().refreshAndFindFileByPath(FileUtil.toSystemIndependentName(file.getAbsolutePath()));
    }

    /** Re-reads the files (and, when recursive, everything under them) from disk, then runs onFinish. */
    public void refreshFiles(Iterable<? extends VirtualFile> files, boolean async, boolean recursive, Runnable onFinish) {
        for (VirtualFile file : files) {
            file.refresh(false, recursive);
        }
        if (onFinish != null) {
            onFinish.run();
        }
    }
}
