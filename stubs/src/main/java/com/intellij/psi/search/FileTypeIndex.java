/*
 * Stand-in for IntelliJ's FileTypeIndex: the project's files of a file type, found by walking the
 * project directory. A file is of the type when the file type registry says so or its extension is
 * the type's default extension.
 */
package com.intellij.psi.search;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Processor;
import com.intellij.util.indexing.ID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class FileTypeIndex {
    /** Made through ID's constructor: ID.create asks the plug-in registry for its caller, which the core lacks. */
    public static final ID<FileType, Void> NAME = new ID<FileType, Void>("filetypes", null) {
    };

    private FileTypeIndex() {
    }

    public static Collection<VirtualFile> getFiles(FileType fileType, GlobalSearchScope scope) {
        List<VirtualFile> files = new ArrayList<>();
        Project project = ProjectFiles.projectOf(scope);
        if (project == null) {
            return files;
        }
        for (VirtualFile file : ProjectFiles.allFiles(project)) {
            if (scope.contains(file) && isOfType(file, fileType)) {
                files.add(file);
            }
        }
        return files;
    }

    public static boolean processFiles(FileType fileType, Processor<? super VirtualFile> processor, GlobalSearchScope scope) {
        for (VirtualFile file : getFiles(fileType, scope)) {
            if (!processor.process(file)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isOfType(VirtualFile file, FileType fileType) {
        if (fileType.equals(file.getFileType())) {
            return true;
        }
        String extension = file.getExtension();
        return extension != null && extension.equalsIgnoreCase(fileType.getDefaultExtension());
    }
}
