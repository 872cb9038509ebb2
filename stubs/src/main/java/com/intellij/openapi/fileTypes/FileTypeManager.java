/*
 * Stand-in for IntelliJ's FileTypeManager: the file type of an extension, looked up in the core's
 * file type registry (UnknownFileType when no registered type claims it).
 */
package com.intellij.openapi.fileTypes;

public class FileTypeManager {
    private static final FileTypeManager INSTANCE = new FileTypeManager();

    protected FileTypeManager() {
    }

    public static FileTypeManager getInstance() {
        return INSTANCE;
    }

    public FileType getFileTypeByExtension(String extension) {
        return FileTypeRegistry.getInstance().getFileTypeByFileName("file." + extension);
    }
}
