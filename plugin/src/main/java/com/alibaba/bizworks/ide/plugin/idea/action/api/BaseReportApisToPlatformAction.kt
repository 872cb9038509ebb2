/*
 * Provides the shared behaviour for actions that manually report scanned APIs to the platform.
 * Subclasses supply the statistics id, the update policy and the tooltip text. isAvailable walks a
 * chain of checks and writes the reason for any refusal into the tooltip. doAction repeats the
 * scan-result check, also refuses published apps, and then hands the upload to the context
 * service, run inside a read action.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.api

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ide.domain.premission.PermissionKey
import com.alibaba.bizworks.ide.plugin.domain.apiscan.ApimUpdatePolicy
import com.alibaba.bizworks.ide.plugin.domain.apiscan.ScanApiService
import com.alibaba.bizworks.ide.plugin.domain.app.BwAppService
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksCompatibleServices
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.action.base.AbsBizWorksProjectAction
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.alibaba.bizworks.ide.plugin.utils.plugin.runInReadAction
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.TooltipDescriptionProvider
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import mu.KLogger
import mu.KotlinLogging

/**
 * 手动上报 API
 */
abstract class BaseReportApisToPlatformAction : AbsBizWorksProjectAction(), TooltipDescriptionProvider {

    /**
     * Holds the fixed texts shown in the tooltip when the server or the user blocks reporting.
     */
    companion object {
        private val log: KLogger = KotlinLogging.logger {}
        private const val API_NOT_SUPPORT = "当前版本的服务端不支持 API 上报, 请升级服务端版本到 1.19.0 以上"
        private const val NO_PERMISSION = "当前用户无 API 上报权限"
    }

    override fun isAvailable(project: Project, e: AnActionEvent): Boolean {
        val contextService = project.getService(BizWorksContextService::class.java)
        val compatibleSvc = service<BizWorksCompatibleServices>()
        val presentation = e.presentation
        // Checks run in order and the first failure decides the tooltip. With no scan results and
        // no permission, for example, the user sees the scan message, not the permission one.
        return when {
            !super.isAvailable(project, e) -> {
                presentation.description = "当前功能不可用!"
                false
            }

            !(project.getService(ScanApiService::class.java).hasScanResultApis()) -> {
                presentation.description = "当前无 Api 扫描结果可上报，请先扫描API ！"
                false
            }

            !compatibleSvc.isSupportApim() -> {
                presentation.description = API_NOT_SUPPORT
                false
            }

            !contextService.isHasPermission(PermissionKey.REPORT_API) -> {
                presentation.description = NO_PERMISSION
                false
            }

            else -> {
                // Only when every check passes is the subclass's own description shown.
                presentation.description = getDescription()
                true
            }
        }
    }

    /**
     * plugin action
     */
    abstract fun getActionId(): ActionId

    /**
     * 上报时使用的更新策略
     */
    abstract val updatePolicy: ApimUpdatePolicy

    /**
     * Availability is re-checked here because the state may change between presentation update and
     * invocation.
     */
    override fun doAction(e: AnActionEvent, project: Project) {
        logAction(getActionId())
        val contextService = project.getService(BizWorksContextService::class.java)
        val appService = project.getService(BwAppService::class.java)
        val scanApiSvc = project.getService(ScanApiService::class.java)
        // A published app blocks reporting, with an information notification, even though
        // isAvailable does not test for it.
        if (appService.checkAppIsPublish()) {
            PluginUtil.show(
                "当前应用已发布！暂不支持上报Api",
                MsgBundle.message("name"),
                NotificationType.INFORMATION
            )
            return
        }
        // The result is read before the emptiness check; the `!!` below relies on it being
        // non-null once hasScanResultApis returned true.
        val apiScanResult = scanApiSvc.apiScanResult
        if (!scanApiSvc.hasScanResultApis()) {
            PluginUtil.show(
                "无 Api 扫描结果，请先扫描API ！",
                MsgBundle.message("name"),
                NotificationType.INFORMATION
            )
            return
        }
        // The label names the task passed to handleMetaAsync; the upload uses the subclass's
        // updatePolicy.
        contextService.handleMetaAsync("Api 上报") {
            RuntimeContext.runInReadAction {
                scanApiSvc.uploadAllApisToServer(apiScanResult!!, updatePolicy)
            }
        }
    }

    /**
     * Tooltip text shown when reporting is allowed.
     */
    abstract fun getDescription(): String
}
