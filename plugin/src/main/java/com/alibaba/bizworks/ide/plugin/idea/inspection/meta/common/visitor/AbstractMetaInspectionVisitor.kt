/*
 * Base class for metadata inspections. It binds a visitor to the one MdFile subtype named by
 * getSupportMetaClass and finds the metadata matching a visited class through the project's
 * PsiMetaService.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor

import com.alibaba.bizworks.ads.meta.lang.MdTypeInfo
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.plugin.domain.meta.PsiMetaService
import com.intellij.psi.PsiClass
import mu.KotlinLogging

/**
 * 模型检查的基类
 * @param T meta类型
 */
abstract class AbstractMetaInspectionVisitor<T : MdFile>: BaseVisitorAdaptor() {
    companion object {
        private val log = KotlinLogging.logger {}
    }

    /**
     * A null result means the service found no metadata of the supported type for this class.
     */
    protected fun findMatchMeta(psiClass: PsiClass): T? {
        val psiMetaService = psiClass.project.getService(PsiMetaService::class.java)
        val metaClass = getSupportMetaClass()
        return psiMetaService.findMatchMeta(psiClass, metaClass)

    }

    protected abstract  fun getSupportMetaClass(): Class<T>

    /**
     * Only a missing type info counts as ignorable.
     */
    protected fun shouldIgnore(typeInfo: MdTypeInfo?): Boolean {
        return typeInfo == null
    }
}
