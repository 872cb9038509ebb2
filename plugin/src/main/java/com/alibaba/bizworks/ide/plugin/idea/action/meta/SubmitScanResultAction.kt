/*
 * Opens a diff dialog whose content DiffCommon builds for the project. update drives menu state:
 * the action is shown when BizWorks is enabled with model support on, and stays greyed out until
 * ScanService holds a preScanResult and BizWorks is ready. isAvailable separately requires model
 * support, readiness and no other meta handling in progress.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.meta

import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanService
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.action.base.AbsBizWorksProjectAction
import com.alibaba.bizworks.ide.plugin.idea.toolwindow.diff.DiffCommon
import com.alibaba.bizworks.ide.plugin.idea.toolwindow.diff.DiffDialog
import com.alibaba.bizworks.ide.plugin.idea.toolwindow.diff.DiffDialogWrapper
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.project.Project
import com.intellij.util.ui.components.BorderLayoutPanel
import javax.swing.JPanel
import mu.KLogger
import mu.KotlinLogging

class SubmitScanResultAction : AbsBizWorksProjectAction() {

    override fun update(e: AnActionEvent) {
        super.update(e)
        val project = AnAction.getEventProject(e) ?: return
        // When BizWorks is off, the presentation keeps whatever super.update set.
        if (!isBizWorksEnable(project)) return

        val presentation: Presentation = e.presentation
        val bizWorksContextService = project.getService(BizWorksContextService::class.java)
        presentation.isEnabledAndVisible = bizWorksContextService.isBizWorksEnable() && bizWorksContextService.enableModel()

        val scanService = project.getService(ScanService::class.java)
        // Both conditions keep it enabled; for example, a stored preScanResult while BizWorks is
        // not ready leaves the action visible but disabled.
        if (scanService.preScanResult != null && bizWorksContextService.isBizWorksReady()) {
            return
        }
        presentation.isEnabled = false
    }

    override fun isAvailable(project: Project, e: AnActionEvent): Boolean {
        val contextService = project.getService(BizWorksContextService::class.java)
        return contextService.enableModel() && contextService.isBizWorksReady() && contextService.noOtherMetaHandling()
    }

    override fun doAction(e: AnActionEvent, project: Project) {
        logAction(ActionId.META_DIFF_FROM_UPLOAD)
        val mainPanel: JPanel = BorderLayoutPanel()
        DiffCommon(project).init(mainPanel, true)
        // DiffDialog.dialog is a shared static slot overwritten on every run, so other code
        // reading it sees the newest dialog.
        DiffDialog.dialog = DiffDialogWrapper(mainPanel)
        DiffDialog.dialog!!.pack()
        DiffDialog.dialog!!.show()
    }

    companion object {
        private val log: KLogger = KotlinLogging.logger { }
    }
}
