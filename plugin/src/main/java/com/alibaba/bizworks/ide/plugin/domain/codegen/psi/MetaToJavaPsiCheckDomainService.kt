/*
 * Applies the DomainService annotation check to a Java class. domainServiceWriter wraps its four
 * arguments in a no-argument function object and calls it immediately, returning the nullable
 * String from ActionUtil.checkClassAnnotation.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.psi

import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.plugin.idea.action.common.ActionUtil
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiJavaFile
import kotlin.jvm.functions.Function0

/**
 * Holds class, project, file and metadata until invoke runs.
 */
private class MetaToJavaPsiCheckDomainService(
    private val psiClass: PsiClass,
    private val project: Project,
    private val file: PsiJavaFile,
    private val metadata: MdFile
) :
    Function0<String?> {
    /**
     * Only the ddd.DomainService name sets this writer apart; the true flag and metadata are
     * forwarded as in every sibling.
     */
    override fun invoke() = ActionUtil.checkClassAnnotation(
        psiClass, project, file,
        "com.alibaba.bizworks.core.specification.ddd.DomainService", true, metadata
    )
}

/**
 * Writes a domain service: checks (and adds) its DomainService annotation.
 */
internal fun domainServiceWriter(psiClass: PsiClass, project: Project, file: PsiJavaFile, metadata: MdFile): String? =
    MetaToJavaPsiCheckDomainService(psiClass, project, file, metadata)()
