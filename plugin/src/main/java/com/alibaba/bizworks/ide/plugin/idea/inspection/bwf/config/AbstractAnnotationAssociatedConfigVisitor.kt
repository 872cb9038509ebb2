/*
 * Checks that a class carrying one of the type meta-annotations maps to a module whose type fits
 * that annotation. The visitor does nothing unless BizWorks is enabled for the project, and it
 * stops quietly if the class or the annotation has no qualified name. Errors are reported on the
 * annotation, with the error type passed as the first info for the inspection's message.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.bwf.config

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.InspectionErrorType
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BwafAnnotations
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.isModuleMatchAnno
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.inspection.BaseBwfInspection
import com.alibaba.bizworks.ide.plugin.utils.psi.firstAnnoOrNull
import com.intellij.psi.PsiClass
import com.siyeh.ig.BaseInspectionVisitor
import mu.KotlinLogging

class AbstractAnnotationAssociatedConfigVisitor : BaseInspectionVisitor() {

    companion object {
        private val log = KotlinLogging.logger { }
    }

    override fun visitClass(psiClass: PsiClass) {
        super.visitClass(psiClass)

        val project = psiClass.project

        if (!BaseBwfInspection.bizworksEnable(project)) {
            return
        }

        val fqn = psiClass.qualifiedName ?: return

        val metaAnno = psiClass.firstAnnoOrNull(BwafAnnotations.TYPE_META_ANNOS) ?: return

        val annoFqn = metaAnno.qualifiedName ?: return

        //获取匹配的 Module
        val module = PsiMetaMapper.getMatchedModule(metaAnno, fqn)

        if (module == null) {
            log.warn("fqn:[${fqn}] 未找到对应的 module。")
            // No matching module is logged and flagged as MODULE_NOT_EXIST, which also skips the
            // type check below.
            registerError(metaAnno, InspectionErrorType.MODULE_NOT_EXIST, psiClass, metaAnno)
            return
        }

        val type = module.moduleType!!

        // A module exists here, but its type may not allow this annotation.
        if (!isModuleMatchAnno(type, annoFqn)) {
            registerError(metaAnno, InspectionErrorType.MODULE_TYPE_ERROR, psiClass, metaAnno)
        }


    }
}
