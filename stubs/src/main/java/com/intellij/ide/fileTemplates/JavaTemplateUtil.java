/*
 * Stand-in for IntelliJ's JavaTemplateUtil: the package name of a directory for Java file
 * templates, read through the core's JavaDirectoryService.
 */
package com.intellij.ide.fileTemplates;

import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiPackage;

public final class JavaTemplateUtil {
    private JavaTemplateUtil() {
    }

    /** The directory's package, e.g. "com.foo"; "" outside a source root. */
    public static String getPackageName(PsiDirectory directory) {
        PsiPackage psiPackage = JavaDirectoryService.getInstance().getPackage(directory);
        return psiPackage != null ? psiPackage.getQualifiedName() : "";
    }
}
