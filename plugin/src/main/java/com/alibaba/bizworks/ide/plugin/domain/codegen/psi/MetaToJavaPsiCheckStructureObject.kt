/*
 * Applies the StructureObject annotation check to a Java class. structureObjectWriter packs class,
 * project, file and metadata into a no-argument function object and invokes it right away,
 * returning the nullable String from ActionUtil.checkClassAnnotation.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.psi

import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.plugin.idea.action.common.ActionUtil
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiJavaFile
import kotlin.jvm.functions.Function0

/**
 * Keeps the arguments for the single invoke.
 */
private class MetaToJavaPsiCheckStructureObject(
    private val psiClass: PsiClass,
    private val project: Project,
    private val file: PsiJavaFile,
    private val metadata: MdFile
) :
    Function0<String?> {
    /**
     * Unlike the ddd annotations, this name sits directly under the specification package; the
     * remaining arguments are unchanged.
     */
    override fun invoke() = ActionUtil.checkClassAnnotation(
        psiClass, project, file,
        "com.alibaba.bizworks.core.specification.StructureObject", true, metadata
    )
}

/**
 * Writes a structure object: checks (and adds) its StructureObject annotation.
 */
internal fun structureObjectWriter(psiClass: PsiClass, project: Project, file: PsiJavaFile, metadata: MdFile): String? =
    MetaToJavaPsiCheckStructureObject(psiClass, project, file, metadata)()
