/*
 * Scans Java API definitions and can upload the result to the platform, with subclasses choosing
 * the steps through willScan and willReport and the scan call through doScan. doAction queues up
 * to two separate handleMetaAsync tasks, scan first and then report. They share the local
 * scanResult: the scan task writes it inside a read action and the report task reads it only when
 * it runs. The report step queues a further upload task, so upload is always asynchronous.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.api

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ide.plugin.domain.apiscan.ScanApiService
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.ScanApiResult
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.action.base.AbsBizWorksProjectAction
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.alibaba.bizworks.ide.plugin.utils.plugin.runInReadAction
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiJavaFile
import mu.KotlinLogging

abstract class BaseScanAndReportApiAction : AbsBizWorksProjectAction() {
    override fun getValidFileTypes(e: AnActionEvent): List<Class<PsiJavaFile>?> {
        return listOf(PsiJavaFile::class.java, null)
    }

    override fun isAvailable(project: Project, e: AnActionEvent): Boolean {
        val bizWorksContextService = project.getService(BizWorksContextService::class.java)
        // Both checks must pass: the base project check and no other meta handling currently in
        // progress on this project.
        return super.isAvailable(project, e) && bizWorksContextService.noOtherMetaHandling()
    }

    override fun doAction(e: AnActionEvent, project: Project) {
        RuntimeContext.runWithContext { ideContext ->
            val bizWorksContextService = project.getService(BizWorksContextService::class.java)
            // Captured by both lambdas. It stays null when willScan is false or the scan fails,
            // and the report task sees a value only if the scan task has already assigned it.
            var scanResult: ScanApiResult? = null
            if (willScan()) {
                bizWorksContextService.handleMetaAsync("API 扫描") {
                    scanResult = ideContext.runInReadAction {
                        scan(project)
                    }
                }
            }
            if (willReport()) {
                bizWorksContextService.handleMetaAsync("API 扫描") {
                    // A null scanResult here is not fatal, because getScanResult may supply a
                    // result of its own before report gives up.
                    report(scanResult, project)
                }
            }
        }
    }

    abstract fun willReport(): Boolean

    abstract fun willScan(): Boolean

    /**
     * Any Exception from doScan is logged, shown as an error notification and turned into a null
     * return. A success notification is shown only when doScan returns normally.
     */
    fun scan(project: Project): ScanApiResult? {
        val plugin = project.getService(
            ScanApiService::class.java
        )
        val scanResult: ScanApiResult?
        try {
            scanResult = this.doScan(plugin)
        } catch (ex: Exception) {
            log.error(ex) { "API 扫描失败！失败信息: ${ex.message}" }
            PluginUtil.show(
                "API 扫描失败！失败信息: ${ex.message}",
                MsgBundle.message("name"),
                NotificationType.ERROR
            )
            return null
        }
        PluginUtil.show(
            "API 扫描成功！",
            MsgBundle.message("name"),
            NotificationType.INFORMATION
        )
        return scanResult
    }

    /**
     * Default scan of the current selection, recorded under SCAN_DIR_API; subclasses override this
     * to scan a different scope and record a different id.
     */
    open fun doScan(scanApiService: ScanApiService): ScanApiResult {
        logAction(ActionId.SCAN_DIR_API)
        return scanApiService.scanApiFroSelected()
    }

    private fun report(scanResult: ScanApiResult?, project: Project) {
        val finalScanResult = getScanResult(scanResult)
        // With no result, the user is told to scan first and nothing is uploaded.
        if (finalScanResult == null) {
            PluginUtil.show("无 Api 扫描结果，请先扫描API ！", MsgBundle.message("name"), NotificationType.INFORMATION)
            return
        }

        val bizWorksContextService = project.getService(BizWorksContextService::class.java)
        val scanApiService = project.getService(ScanApiService::class.java)

        // The upload is queued as its own meta task and runs under a read action.
        bizWorksContextService.handleMetaAsync("Api 上报") {
            RuntimeContext.runInReadAction {
                scanApiService.uploadAllApisToServer(finalScanResult)
            }
        }
    }

    /**
     * Override point for supplying a result when none was passed in; the default returns the
     * argument unchanged, including null.
     */
    open fun getScanResult(scanResult: ScanApiResult?): ScanApiResult? {
        return scanResult
    }

    companion object {
        private val log = KotlinLogging.logger {}
    }
}
