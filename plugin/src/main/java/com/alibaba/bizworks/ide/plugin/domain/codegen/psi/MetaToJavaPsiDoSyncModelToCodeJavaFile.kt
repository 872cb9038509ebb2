/*
 * Turns a virtual file into its PSI Java file through the psiFile extension, giving null for
 * anything that is not Java.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.psi

import com.alibaba.bizworks.ide.plugin.utils.psi.psiFile
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiJavaFile
import kotlin.jvm.functions.Function0

private class MetaToJavaPsiDoSyncModelToCodeJavaFile(private val virtualFile: VirtualFile, private val project: Project) :
    Function0<PsiJavaFile?> {
    /**
     * The project is needed to resolve the PSI view of the virtual file; the safe cast maps
     * non-Java results to null.
     */
    override fun invoke(): PsiJavaFile? = virtualFile.psiFile(this.project) as? PsiJavaFile
}
