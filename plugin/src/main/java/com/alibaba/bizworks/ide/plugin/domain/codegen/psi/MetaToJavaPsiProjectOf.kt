/*
 * Returns the project that owns a given PSI class.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.psi

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import kotlin.jvm.functions.Function0

private class MetaToJavaPsiProjectOf(private val psiClass: PsiClass) : Function0<Project> {
    override fun invoke(): Project = psiClass.project
}
