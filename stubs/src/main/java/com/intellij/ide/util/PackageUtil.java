/*
 * Stand-in for IntelliJ's PackageUtil: finds the directory of a package in a module, creating the
 * missing package folders under the module's (production) source root when there is none.
 */
package com.intellij.ide.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPackage;
import com.intellij.util.IncorrectOperationException;

import java.io.File;

public final class PackageUtil {
    private PackageUtil() {
    }

    /**
     * askUserToCreate is ignored, so missing folders are made without asking, unlike IntelliJ,
     * which asks the user first when it is true.
     */
    public static PsiDirectory findOrCreateDirectoryForPackage(Module module, String packageName, PsiDirectory baseDir,
                                                               boolean askUserToCreate) throws IncorrectOperationException {
        Project project = module.getProject();
        PsiPackage psiPackage = JavaPsiFacade.getInstance(project).findPackage(packageName);
        if (psiPackage != null) {
            for (PsiDirectory dir : psiPackage.getDirectories(module.getModuleScope())) {
                if (baseDir == null || com.intellij.openapi.vfs.VfsUtilCore.isAncestor(baseDir.getVirtualFile(), dir.getVirtualFile(), false)) {
                    return dir;
                }
            }
        }
        VirtualFile root = baseDir != null ? baseDir.getVirtualFile() : sourceRootOf(module);
        if (root == null) {
            return null;
        }
        File dir = new File(root.getPath(), packageName.replace('.', File.separatorChar));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IncorrectOperationException("cannot create directory " + dir);
        }
        VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(dir);
        return file == null ? null : PsiManager.getInstance(project).findDirectory(file);
    }

    /** The module's source root, production ones first. */
    private static VirtualFile sourceRootOf(Module module) {
        VirtualFile test = null;
        for (VirtualFile root : ProjectRootManager.getInstance(module.getProject()).getContentSourceRoots()) {
            if (!module.getModuleScope().contains(root)) {
                continue;
            }
            if (!root.getPath().contains("/src/test/")) {
                return root;
            }
            if (test == null) {
                test = root;
            }
        }
        return test;
    }
}
