/*
 * Quick fix that refreshes the structure object reference in an event consumer's metadata from its
 * Java method. fix resolves the method through a smart pointer, takes a Copier.clone of the stored
 * metadata and passes it to ScanService.scanPartClassAndUpdate. The lambda reruns
 * DomainEventConsumerScanConverter on the method with the lambda argument, then copies only
 * structureObjectRef onto that same clone and returns it. Unlike the add-method fix, this runs on
 * the calling thread and does not restart code analysis.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model

import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEventConsumer
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanService
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter.DomainEventConsumerScanConverter
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.BwBasePlatformQuickFix
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.QuickFixBundle
import com.alibaba.bizworks.ide.plugin.utils.mapping.Copier
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiMethod
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer

class BizWorksModelUpdateEventConsumerFix(
    psiMethod: PsiMethod,
    meta: MdFile
) :
    BwBasePlatformQuickFix() {
    private val psiMethodElement: SmartPsiElementPointer<PsiMethod> = SmartPointerManager.createPointer(psiMethod)
    private val text: String = psiMethod.name
    private val metadata: MdFile = meta

    override fun getFamilyName(): String =
        QuickFixBundle.message("model.platform.event.consumer.absent.update", text)

    override fun fix(project: Project, descriptor: ProblemDescriptor) {
        logAction(ActionId.FIX_REPORT_EVENT_CONSUMER)
        // Does nothing when the method was deleted or has no containing class.
        val psiMethod = psiMethodElement.element ?: return
        val psiClass = psiMethod.containingClass ?: return
        val newMeta = Copier.clone(metadata)
        project.service<ScanService>().scanPartClassAndUpdate(
            psiClass,
            newMeta
        ) {
            val eventConsumer = DomainEventConsumerScanConverter().convertDomainEventConsumer(
                psiMethod, it, true
            )
            (newMeta as MdDomainEventConsumer).structureObjectRef = eventConsumer?.structureObjectRef
            newMeta
        }
    }
}
