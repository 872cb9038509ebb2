/*
 * Stand-in for IntelliJ's FileEditorManager: the project's open editor tabs, kept in memory.
 * A file opened here is recorded and reported with a printed line; the host may set the selected editor.
 */
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class FileEditorManager {
    private static final Map<Project, FileEditorManager> INSTANCES = new WeakHashMap<>();

    private final Project project;
    private final List<VirtualFile> openFiles = new ArrayList<>();
    private volatile FileEditor selectedEditor;

    protected FileEditorManager(Project project) {
        this.project = project;
    }

    public static FileEditorManager getInstance(Project project) {
        synchronized (INSTANCES) {
            return INSTANCES.computeIfAbsent(project, FileEditorManager::new);
        }
    }

    public FileEditor getSelectedEditor() {
        return selectedEditor;
    }

    public void setSelectedEditor(FileEditor editor) {
        this.selectedEditor = editor;
    }

    public synchronized VirtualFile[] getOpenFiles() {
        return openFiles.toArray(VirtualFile.EMPTY_ARRAY);
    }

    public void openFile(VirtualFile file, boolean focusEditor) {
        synchronized (this) {
            if (!openFiles.contains(file)) {
                openFiles.add(file);
            }
        }
        System.out.println("[editor] open " + file.getPath() + (focusEditor ? " (focused)" : ""));
    }
}
