/*
 * Yields the Java file that contains a class, or null when the containing file is not Java.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.psi

import com.intellij.psi.PsiClass
import com.intellij.psi.PsiJavaFile
import kotlin.jvm.functions.Function0

private class MetaToJavaPsiContainingJavaFile(private val psiClass: PsiClass) : Function0<PsiJavaFile?> {
    /**
     * The safe cast turns a non-Java containing file into null instead of throwing.
     */
    override fun invoke(): PsiJavaFile? = psiClass.containingFile as? PsiJavaFile
}
