/*
 * Stand-in for IntelliJ's OpenFileHyperlinkInfo: a console link that opens a file at a line
 * (0-based) through OpenFileDescriptor.
 */
package com.intellij.execution.filters;

import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;

public class OpenFileHyperlinkInfo implements HyperlinkInfo {
    private final Project project;
    private final VirtualFile file;
    private final int line;

    public OpenFileHyperlinkInfo(Project project, VirtualFile file, int line) {
        this.project = project;
        this.file = file;
        this.line = line;
    }

    public VirtualFile getVirtualFile() {
        return file;
    }

    @Override
    public void navigate(Project project) {
        new OpenFileDescriptor(project != null ? project : this.project, file, lineOffset()).navigate(true);
    }

    /** Offset of the start of the line in the file's text; 0 for line 0 or an unreadable file. */
    private int lineOffset() {
        if (line <= 0) {
            return 0;
        }
        try {
            String text = new String(file.contentsToByteArray(), file.getCharset());
            int seen = 0;
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) == '\n' && ++seen == line) {
                    return i + 1;
                }
            }
            return text.length();
        } catch (IOException e) {
            return 0;
        }
    }
}
