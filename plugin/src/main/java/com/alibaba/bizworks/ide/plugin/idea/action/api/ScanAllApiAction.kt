/*
 * Scan-only action over every API: willScan is true and willReport false, so the result is
 * reported only through the scan notifications and is never uploaded.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.api

import com.alibaba.bizworks.ide.plugin.domain.apiscan.ScanApiService
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.ScanApiResult
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import mu.KotlinLogging

class ScanAllApiAction : BaseScanAndReportApiAction() {
    companion object {
        private val log = KotlinLogging.logger {}
    }

    override fun willReport(): Boolean {
        return false
    }

    override fun willScan(): Boolean {
        return true
    }


    /**
     * Replaces the selection-scoped scan with scanAllApi and records SCAN_ALL_API instead of the
     * default action id.
     */
    override fun doScan(scanApiService: ScanApiService): ScanApiResult {
        logAction(ActionId.SCAN_ALL_API)
        return scanApiService.scanAllApi();
    }
}
