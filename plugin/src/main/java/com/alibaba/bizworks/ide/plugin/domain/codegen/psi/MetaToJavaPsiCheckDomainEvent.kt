/*
 * Applies the DomainEvent annotation check to a Java class. domainEventWriter packs class,
 * project, file and metadata into a no-argument function object and calls it straight away,
 * handing back the nullable String from ActionUtil.checkClassAnnotation.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.psi

import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.plugin.idea.action.common.ActionUtil
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiJavaFile
import kotlin.jvm.functions.Function0

/**
 * Captures the arguments for a single immediate invoke.
 */
private class MetaToJavaPsiCheckDomainEvent(
    private val psiClass: PsiClass,
    private val project: Project,
    private val file: PsiJavaFile,
    private val metadata: MdFile
) :
    Function0<String?> {
    /**
     * The fully qualified ddd.DomainEvent name is the only value that differs from the sibling
     * annotation writers.
     */
    override fun invoke() = ActionUtil.checkClassAnnotation(
        psiClass, project, file,
        "com.alibaba.bizworks.core.specification.ddd.DomainEvent", true, metadata
    )
}

/**
 * Writes a domain event: checks (and adds) its DomainEvent annotation.
 */
internal fun domainEventWriter(psiClass: PsiClass, project: Project, file: PsiJavaFile, metadata: MdFile): String? =
    MetaToJavaPsiCheckDomainEvent(psiClass, project, file, metadata)()
