/*
 * Stand-in for IntelliJ's GlobalSearchScopes: production scope (the project's files outside
 * src/test) and directory scopes, as plain file tests.
 */
package com.intellij.psi.search;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

public final class GlobalSearchScopes {
    private GlobalSearchScopes() {
    }

    public static GlobalSearchScope projectProductionScope(Project project) {
        return new GlobalSearchScope(project) {
            @Override
            public boolean contains(VirtualFile file) {
                VirtualFile projectDir = ProjectFiles.projectDir(project);
                // Tests are told only by a "/src/test/" path segment; IntelliJ's production scope
                // instead leaves out every file its index puts under a test source root.
                return projectDir != null && VfsUtilCore.isAncestor(projectDir, file, false)
                        && !file.getPath().contains("/src/test/");
            }

            @Override
            public boolean isSearchInModuleContent(Module aModule) {
                return true;
            }

            @Override
            public boolean isSearchInLibraries() {
                return false;
            }
        };
    }

    public static GlobalSearchScope directoryScope(Project project, VirtualFile directory, boolean withSubdirectories) {
        return new GlobalSearchScope(project) {
            @Override
            public boolean contains(VirtualFile file) {
                return withSubdirectories
                        ? VfsUtilCore.isAncestor(directory, file, false)
                        : directory.equals(file.getParent());
            }

            @Override
            public boolean isSearchInModuleContent(Module aModule) {
                return true;
            }

            @Override
            public boolean isSearchInLibraries() {
                return false;
            }
        };
    }
}
