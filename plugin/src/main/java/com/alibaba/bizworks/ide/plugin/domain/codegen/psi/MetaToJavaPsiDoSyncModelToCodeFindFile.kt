/*
 * Looks up a named file in a PSI directory and returns it only if it is a Java file.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.psi

import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiJavaFile
import kotlin.jvm.functions.Function0

private class MetaToJavaPsiDoSyncModelToCodeFindFile(private val path: PsiDirectory, private val fileName: String) :
    Function0<PsiJavaFile?> {
    override fun invoke(): PsiJavaFile? {
        // Yields null both when no file has that name and when the file found is not Java.
        return path.findFile(fileName) as? PsiJavaFile
    }
}
