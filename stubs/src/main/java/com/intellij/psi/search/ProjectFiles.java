/*
 * Stand-in helper for IntelliJ's indices: instead of reading an index, the project's files are
 * walked on disk (through the VFS) and its classes read through the core PSI. Source files are the
 * files under the source roots the host registered; all files are those under the project directory
 * (the common parent of the module directories, else the project's base directory), build output and the IDE's and VCS's own folders left out
 * (a project's other dot-folders, such as .bizworks, are content).
 */
package com.intellij.psi.search;

import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassOwner;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ProjectFiles {
    private static final Set<String> SKIPPED_DIRS = Set.of("target", "build", "out", "node_modules", ".git", ".hg", ".svn", ".idea");

    private ProjectFiles() {
    }

    /** Every file under the source roots. */
    public static List<VirtualFile> sourceFiles(Project project) {
        Set<VirtualFile> files = new LinkedHashSet<>();
        for (VirtualFile root : ProjectRootManager.getInstance(project).getContentSourceRoots()) {
            collect(root, files);
        }
        return new ArrayList<>(files);
    }

    /** Every file under the project directory. */
    public static List<VirtualFile> allFiles(Project project) {
        Set<VirtualFile> files = new LinkedHashSet<>();
        VirtualFile projectDir = projectDir(project);
        if (projectDir != null) {
            collect(projectDir, files);
        }
        return new ArrayList<>(files);
    }

    /** The common parent of the module directories; without a module, the project's base directory. */
    public static VirtualFile projectDir(Project project) {
        VirtualFile common = null;
        for (VirtualFile dir : ModuleManager.getInstance(project).getModuleDirs()) {
            common = common == null ? dir : VfsUtilCore.getCommonAncestor(common, dir);
        }
        return common != null ? common : project.getBaseDir();
    }

    private static void collect(VirtualFile root, Set<VirtualFile> files) {
        VfsUtilCore.visitChildrenRecursively(root, new VirtualFileVisitor<Void>() {
            @Override
            public boolean visitFile(VirtualFile file) {
                if (file.isDirectory()) {
                    return file.equals(root) || !SKIPPED_DIRS.contains(file.getName());
                }
                files.add(file);
                return true;
            }
        });
    }

    /** The classes, inner ones included, of the source files in the scope. */
    public static List<PsiClass> classes(Project project, SearchScope scope) {
        List<PsiClass> classes = new ArrayList<>();
        PsiManager psiManager = PsiManager.getInstance(project);
        for (VirtualFile file : sourceFiles(project)) {
            if (scope instanceof GlobalSearchScope && !((GlobalSearchScope) scope).contains(file)) {
                continue;
            }
            PsiFile psiFile = psiManager.findFile(file);
            if (psiFile instanceof PsiClassOwner) {
                for (PsiClass psiClass : ((PsiClassOwner) psiFile).getClasses()) {
                    addWithInner(psiClass, classes);
                }
            }
        }
        return classes;
    }

    private static void addWithInner(PsiClass psiClass, List<PsiClass> classes) {
        classes.add(psiClass);
        for (PsiClass inner : psiClass.getInnerClasses()) {
            addWithInner(inner, classes);
        }
    }

    /** The project of a scope, or null. */
    public static Project projectOf(SearchScope scope) {
        return scope instanceof GlobalSearchScope ? ((GlobalSearchScope) scope).getProject() : null;
    }
}
