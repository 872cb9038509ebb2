/*
 * Reopens the error list from the last scan stored in ScanService.preScanResult. isAvailable
 * passes only when the base check passes and that stored result has at least one error;
 * shouldVisibleIfNotAvailable returning false hides the action otherwise. doAction passes those
 * same errors to ScanErrorDialog.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.meta

import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanErrorDialog
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanService
import com.alibaba.bizworks.ide.plugin.idea.action.base.AbsEnableModelAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project

class ShowScanErrorDialogAction :  AbsEnableModelAction() {

    override fun isAvailable(project: Project, e: AnActionEvent): Boolean {
        if (super.isAvailable(project, e)) {
            val scanService = project.getService(ScanService::class.java)
            // A null preScanResult or null errors compares as not true, so the action is
            // unavailable.
            return scanService.preScanResult?.errors?.isNotEmpty() == true
        }
        return false
    }

    override fun shouldVisibleIfNotAvailable(e: AnActionEvent, project: Project?): Boolean {
        return false
    }

    override fun doAction(e: AnActionEvent, project: Project) {
        val scanService = project.getService(ScanService::class.java)
        ScanErrorDialog.showScanErrorsDialog(project, scanService.preScanResult?.errors, null)
    }
}
