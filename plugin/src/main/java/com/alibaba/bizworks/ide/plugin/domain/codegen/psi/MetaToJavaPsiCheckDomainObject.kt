/*
 * Applies the DomainObject annotation check to a Java class. entityObjectWriter wraps class,
 * project, file and metadata in a no-argument function object and invokes it at once, returning
 * the nullable String produced by ActionUtil.checkClassAnnotation.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.psi

import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.plugin.idea.action.common.ActionUtil
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiJavaFile
import kotlin.jvm.functions.Function0

/**
 * Stores the arguments unchanged for the invoke call.
 */
private class MetaToJavaPsiCheckDomainObject(
    private val psiClass: PsiClass,
    private val project: Project,
    private val file: PsiJavaFile,
    private val metadata: MdFile
) :
    Function0<String?> {
    /**
     * The entity writer uses the ddd.DomainObject name; apart from that name, the call is
     * identical to the other annotation writers.
     */
    override fun invoke() = ActionUtil.checkClassAnnotation(
        psiClass, project, file,
        "com.alibaba.bizworks.core.specification.ddd.DomainObject", true, metadata
    )
}

/**
 * Writes an entity domain object: checks (and adds) its DomainObject annotation.
 */
internal fun entityObjectWriter(psiClass: PsiClass, project: Project, file: PsiJavaFile, metadata: MdFile): String? =
    MetaToJavaPsiCheckDomainObject(psiClass, project, file, metadata)()
