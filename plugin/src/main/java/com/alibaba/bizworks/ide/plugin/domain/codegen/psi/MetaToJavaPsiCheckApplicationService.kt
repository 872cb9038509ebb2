/*
 * Applies the ApplicationService annotation check to a Java class: applicationServiceWriter wraps
 * class, project, file and metadata in a no-argument function object and calls it immediately. It
 * returns whatever String or null ActionUtil.checkClassAnnotation yields.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.psi

import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.plugin.idea.action.common.ActionUtil
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiJavaFile
import kotlin.jvm.functions.Function0

/**
 * Stores the four arguments unchanged so invoke can pass them to ActionUtil in the order that
 * method takes.
 */
private class MetaToJavaPsiCheckApplicationService(
    private val psiClass: PsiClass,
    private val project: Project,
    private val file: PsiJavaFile,
    private val metadata: MdFile
) :
    Function0<String?> {
    /**
     * Only the fully qualified annotation name differs among the annotation writers in this
     * package; class, project, file, the true flag and metadata pass through as given.
     */
    override fun invoke() = ActionUtil.checkClassAnnotation(
        psiClass, project, file,
        "com.alibaba.bizworks.core.specification.ddd.ApplicationService", true, metadata
    )
}

/**
 * Writes an application service: checks (and adds) its ApplicationService annotation.
 */
internal fun applicationServiceWriter(psiClass: PsiClass, project: Project, file: PsiJavaFile, metadata: MdFile): String? =
    MetaToJavaPsiCheckApplicationService(psiClass, project, file, metadata)()
