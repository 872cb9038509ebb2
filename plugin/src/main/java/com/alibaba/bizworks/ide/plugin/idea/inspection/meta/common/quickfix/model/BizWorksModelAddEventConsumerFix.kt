/*
 * Quick fix that adds a single method to the platform model as a domain-event consumer. It logs
 * the action and resolves the method and its containing class. It then asks ScanService to scan
 * that class partially, supplying a lambda that converts just this method with
 * DomainEventConsumerScanConverter in the scan context the service provides.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model

import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanService
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter.DomainEventConsumerScanConverter
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.BwBasePlatformQuickFix
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.QuickFixBundle
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiMethod
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer

class BizWorksModelAddEventConsumerFix(psiMethod: PsiMethod) : BwBasePlatformQuickFix() {
    /**
     * A smart pointer keeps the method reachable across edits made before the fix runs. The plain
     * name is stored separately for the family-name text.
     */
    private val psiMethodElement: SmartPsiElementPointer<PsiMethod> = SmartPointerManager.createPointer(psiMethod)
    private val text: String = psiMethod.name

    override fun getFamilyName(): String {
        return QuickFixBundle.message("model.platform.event.consumer.absent.create", text)
    }

    override fun fix(project: Project, descriptor: ProblemDescriptor) {
        logAction(ActionId.FIX_REPORT_EVENT_CONSUMER)
        val psiMethod = psiMethodElement.element ?: return
        // The scan service works on classes, so a method with no containing class leaves the fix
        // with nothing to scan and it returns.
        val psiClass = psiMethod.containingClass ?: return
        val scanService = project.getService(ScanService::class.java)
        // Unlike the class fix, no whole-class converter is used here. The lambda limits
        // conversion to the one method this fix was created for, using the context the service
        // passes in.
        scanService.scanPartClassAndUpdate(
            psiClass
        ) { scanContext: ScanContext ->
            val scanConverter =
                DomainEventConsumerScanConverter()
            // The !! means a null result from the converter raises an exception inside the scan
            // rather than passing null back to the service.
            scanConverter.convertDomainEventConsumer(psiMethod, scanContext, true)!!
        }
    }
}
