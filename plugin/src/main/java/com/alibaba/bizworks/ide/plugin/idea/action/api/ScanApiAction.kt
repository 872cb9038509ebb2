/*
 * Scan-only action for the current selection that is offered only in a dev environment. It never
 * reports, and its scan also displays the result through scanApiFroSelectedAndShowIt. Outside dev
 * it is both unavailable and hidden.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.api

import com.alibaba.bizworks.ide.common.env.EnvUtils
import com.alibaba.bizworks.ide.plugin.domain.apiscan.ScanApiService
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.ScanApiResult
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project

class ScanApiAction : BaseScanAndReportApiAction() {
    override fun isAvailable(project: Project, e: AnActionEvent): Boolean {
        // EnvUtils.isDev() comes first, so outside dev the base availability checks are never
        // evaluated.
        return EnvUtils.isDev() && super.isAvailable(project, e)
    }

    override fun willReport(): Boolean {
        return false
    }

    override fun willScan(): Boolean {
        return true
    }

    override fun doScan(scanApiService: ScanApiService): ScanApiResult {
        logAction(ActionId.SCAN_CLASS_API)
        return scanApiService
            .scanApiFroSelectedAndShowIt()
    }

    override fun shouldVisibleIfNotAvailable(e: AnActionEvent, project: Project?): Boolean {
        // Outside dev the action is hidden regardless of what the base visibility rule would
        // decide.
        if (!(EnvUtils.isDev())) {
            return false
        }
        return super.shouldVisibleIfNotAvailable(e, project)
    }

}
