/*
 * Quick fix that registers a Java class with the platform model. It logs the action, resolves the
 * class it was created for, and passes it to the project's ScanService for scanning and updating.
 * If the scan yields nothing, it shows an error notification.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model

import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanService
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.BwBasePlatformQuickFix
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.QuickFixBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.notification.NotificationType
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer

class BizWorksModelAddClassFix(psiClass: PsiClass) : BwBasePlatformQuickFix() {
    /**
     * A smart pointer is kept instead of the PsiClass itself, so the fix still resolves after the
     * file is edited between offering and applying it.
     */
    private val psiClassElement: SmartPsiElementPointer<PsiClass> = SmartPointerManager.createPointer(psiClass)
    /**
     * The name is captured once at construction, so getFamilyName never touches the PSI element. A
     * class without a name makes the constructor throw here.
     */
    private val text: String = psiClass.name!!

    override fun getFamilyName(): String {
        return QuickFixBundle.message("model.platform.class.absent.create", text)
    }

    override fun fix(project: Project, descriptor: ProblemDescriptor) {
        // The action is logged before any checks, so it is counted even when the fix later does
        // nothing.
        logAction(ActionId.FIX_REPORT_CLASS)
        // If the class was deleted or can no longer be resolved, the fix quietly does nothing.
        val psiClass = psiClassElement.element ?: return
        val scanService = project.getService(ScanService::class.java)
        val mdFile = scanService.scanClassAndUpdate(psiClass)
        // An empty result is treated as the class having no annotation that maps to a model type.
        // The user is told with an error notification titled with the plugin's "name" message.
        if (mdFile.isEmpty()) {
            PluginUtil.show("未找到注解对应模型类型，请检查 ", MsgBundle.message("name"), NotificationType.ERROR)
            return
        }
    }
}
