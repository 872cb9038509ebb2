/*
 * Applies the ValueObject annotation check to a Java class. valueObjectWriter wraps class,
 * project, file and metadata in a no-argument function object and calls it at once, returning the
 * nullable String from ActionUtil.checkClassAnnotation.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.psi

import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.plugin.idea.action.common.ActionUtil
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiJavaFile
import kotlin.jvm.functions.Function0

/**
 * Stores the four arguments for invoke.
 */
private class MetaToJavaPsiCheckValueObject(
    private val psiClass: PsiClass,
    private val project: Project,
    private val file: PsiJavaFile,
    private val metadata: MdFile
) :
    Function0<String?> {
    /**
     * The ddd.ValueObject name is the only difference from the other annotation writers.
     */
    override fun invoke() = ActionUtil.checkClassAnnotation(
        psiClass, project, file,
        "com.alibaba.bizworks.core.specification.ddd.ValueObject", true, metadata
    )
}

/**
 * Writes a value object: checks (and adds) its ValueObject annotation.
 */
internal fun valueObjectWriter(psiClass: PsiClass, project: Project, file: PsiJavaFile, metadata: MdFile): String? =
    MetaToJavaPsiCheckValueObject(psiClass, project, file, metadata)()
