/*
 * Applies the BusinessCapabilityService annotation check to a Java class. businessCapabilityWriter
 * wraps its arguments in a no-argument function object and invokes it on the spot, returning the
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
 * Holds class, project, file and metadata until invoke forwards them.
 */
private class MetaToJavaPsiCheckBusinessCapabilityService(
    private val psiClass: PsiClass,
    private val project: Project,
    private val file: PsiJavaFile,
    private val metadata: MdFile
) :
    Function0<String?> {
    /**
     * This annotation lives in the pbc package rather than ddd; the other arguments match the
     * sibling writers exactly.
     */
    override fun invoke() = ActionUtil.checkClassAnnotation(
        psiClass, project, file,
        "com.alibaba.bizworks.core.specification.pbc.BusinessCapabilityService", true, metadata
    )
}

/**
 * Writes a business capability: checks (and adds) its BusinessCapabilityService annotation.
 */
internal fun businessCapabilityWriter(psiClass: PsiClass, project: Project, file: PsiJavaFile, metadata: MdFile): String? =
    MetaToJavaPsiCheckBusinessCapabilityService(psiClass, project, file, metadata)()
