/*
 * Stand-in for IntelliJ's OpenFileDescriptor: a file (and offset) to navigate to; navigating opens
 * the file through FileEditorManager.
 */
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;

public class OpenFileDescriptor implements Navigatable {
    private final Project project;
    private final VirtualFile file;
    private final int offset;

    public OpenFileDescriptor(Project project, VirtualFile file) {
        this(project, file, -1);
    }

    public OpenFileDescriptor(Project project, VirtualFile file, int offset) {
        this.project = project;
        this.file = file;
        this.offset = offset;
    }

    public VirtualFile getFile() {
        return file;
    }

    public int getOffset() {
        return offset;
    }

    @Override
    public void navigate(boolean requestFocus) {
        // The offset is ignored here, so the file is only recorded as open; IntelliJ's descriptor
        // also moves the caret to the offset.
        FileEditorManager.getInstance(project).openFile(file, requestFocus);
    }

    @Override
    public boolean canNavigate() {
        return file.isValid();
    }

    @Override
    public boolean canNavigateToSource() {
        return canNavigate();
    }
}
