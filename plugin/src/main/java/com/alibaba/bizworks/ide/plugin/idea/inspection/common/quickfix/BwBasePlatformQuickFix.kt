/*
 * Base class for quick fixes that run outside a write action and edit model metadata. doFix wraps
 * fix in the project's RuntimeContext and in handleExceptions. Because startInWriteAction is
 * false, subclasses must start their own write actions. getNewMeta loads a mutable model by
 * qualified name and returns the result of Copier.clone on it.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.plugin.domain.meta.MetadataService
import com.alibaba.bizworks.ide.plugin.idea.common.exception.handleExceptions
import com.alibaba.bizworks.ide.plugin.utils.mapping.Copier
import com.intellij.codeInsight.intention.HighPriorityAction
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.project.Project
import com.siyeh.ig.InspectionGadgetsFix
import mu.KotlinLogging

abstract class BwBasePlatformQuickFix : InspectionGadgetsFix(), HighPriorityAction {
    final override fun doFix(project: Project, descriptor: ProblemDescriptor) {
        handleExceptions {
            RuntimeContext.runWithContext(project) { fix(project, descriptor) }
        }
    }

    protected abstract fun fix(project: Project, descriptor: ProblemDescriptor)

    /**
     * Returning false means the platform does not open a write action before doFix.
     */
    override fun startInWriteAction(): Boolean {
        return false
    }

    /**
     * Reified overload that passes T's class, so callers write only getNewMeta<Type>(project,
     * qname).
     */
    protected inline fun <reified T : MdFile> getNewMeta(project: Project, qname: String): T {
        return getNewMeta(project, qname, T::class.java)
    }

    protected fun <T : MdFile> getNewMeta(project: Project, qname: String, clazz: Class<T>): T {
        val newMeta = project.getService<MetadataService>(MetadataService::class.java)
            .getMutableMeta<T>(qname, clazz)
            ?: throw BizWorksException(String.format("更新模型异常，无 qname: %s 对应的模型", qname))
        return Copier.clone(newMeta)
    }

    companion object {
        private val log = KotlinLogging.logger {}
    }
}
