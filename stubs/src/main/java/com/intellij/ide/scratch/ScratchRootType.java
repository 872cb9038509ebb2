/*
 * Stand-in for IntelliJ's ScratchRootType: scratch files, kept here in the "scratches" folder under
 * the host's home (idea.home.path, else the temp folder); a name already taken gets a number.
 */
package com.intellij.ide.scratch;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class ScratchRootType {
    private static final ScratchRootType INSTANCE = new ScratchRootType();

    public static ScratchRootType getInstance() {
        return INSTANCE;
    }

    /**
     * The project and language are ignored here, unlike IntelliJ, which records the chosen
     * language for the new scratch file.
     */
    public VirtualFile createScratchFile(Project project, String fileName, Language language, String text) {
        String home = System.getProperty("idea.home.path", System.getProperty("java.io.tmpdir"));
        File dir = new File(home, "scratches");
        File file = new File(dir, fileName);
        int dot = fileName.lastIndexOf('.');
        String base = dot < 0 ? fileName : fileName.substring(0, dot);
        String ext = dot < 0 ? "" : fileName.substring(dot);
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, base + "_" + i + ext);
        }
        try {
            Files.createDirectories(dir.toPath());
            Files.writeString(file.toPath(), text == null ? "" : text, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
        return LocalFileSystem.getInstance().findFileByIoFile(file);
    }
}
