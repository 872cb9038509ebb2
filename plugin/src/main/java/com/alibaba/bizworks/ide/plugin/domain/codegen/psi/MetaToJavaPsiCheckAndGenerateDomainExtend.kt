/*
 * Runs the domain-object extends step for a Java class: the project, class and metadata are
 * captured in a no-argument function object, and domainObjectWriter builds it and invokes it at
 * once, so nothing is deferred.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.psi

import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.plugin.idea.action.common.SupplementMetadataCommon
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import kotlin.jvm.functions.Function0

/**
 * Keeps the arguments until invoke; metadata is typed MdFile here but must really be an
 * MdDomainObject.
 */
private class MetaToJavaPsiCheckAndGenerateDomainExtend(
    private val project: Project,
    private val psiClass: PsiClass,
    private val metadata: MdFile
) :
    Function0<Unit> {
    override fun invoke() {
        // The cast throws ClassCastException for any other MdFile, before SupplementMetadataCommon
        // is reached.
        SupplementMetadataCommon.checkAndGenerateDomainExtend(
            project,
            psiClass, metadata as MdDomainObject
        )
    }

}

/**
 * Writes what every domain object gets: its extends clause.
 */
internal fun domainObjectWriter(project: Project, psiClass: PsiClass, metadata: MdFile): Unit =
    MetaToJavaPsiCheckAndGenerateDomainExtend(project, psiClass, metadata)()
