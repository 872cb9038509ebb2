/*
 * Stand-in for IntelliJ's PsiShortNamesCache: classes and files by short name, found by walking the
 * project's files (see ProjectFiles).
 */
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.util.ArrayList;
import java.util.List;

public class PsiShortNamesCache {
    private final Project project;

    protected PsiShortNamesCache(Project project) {
        this.project = project;
    }

    public static PsiShortNamesCache getInstance(Project project) {
        return new PsiShortNamesCache(project);
    }

    /** The project classes (inner ones too) of that simple name in the scope. */
    public PsiClass[] getClassesByName(String name, GlobalSearchScope scope) {
        List<PsiClass> found = new ArrayList<>();
        for (PsiClass psiClass : ProjectFiles.classes(project, scope)) {
            if (name.equals(psiClass.getName())) {
                found.add(psiClass);
            }
        }
        return found.toArray(PsiClass.EMPTY_ARRAY);
    }

    /** The project files of that name (e.g. "Order.java"). */
    public PsiFile[] getFilesByName(String name) {
        List<PsiFile> found = new ArrayList<>();
        PsiManager psiManager = PsiManager.getInstance(project);
        for (VirtualFile file : ProjectFiles.allFiles(project)) {
            if (name.equals(file.getName())) {
                PsiFile psiFile = psiManager.findFile(file);
                if (psiFile != null) {
                    found.add(psiFile);
                }
            }
        }
        return found.toArray(PsiFile.EMPTY_ARRAY);
    }
}
