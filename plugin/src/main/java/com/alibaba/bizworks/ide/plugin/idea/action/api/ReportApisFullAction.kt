/*
 * Action for a full API report to the platform, using the FULL update policy. It is enabled only
 * when the base checks pass and BizWorksCompatibleServices reports support for full APIM updates.
 * It also shows its text in the toolbar.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.api

import com.alibaba.bizworks.ide.plugin.domain.apiscan.ApimUpdatePolicy
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksCompatibleServices
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/**
 * 全量上报接口
 */
class ReportApisFullAction : BaseReportApisToPlatformAction() {
    override fun isAvailable(project: Project, e: AnActionEvent): Boolean {
        val compatibleServices = service<BizWorksCompatibleServices>()
        return super.isAvailable(project, e) && compatibleServices.isSupportApimFullUpdate()
    }

    /**
     * When full update is unsupported the action is hidden outright; otherwise it stays visible
     * but disabled when other checks fail.
     */
    override fun shouldVisibleIfNotAvailable(e: AnActionEvent, project: Project?): Boolean {
        val compatibleServices = service<BizWorksCompatibleServices>()
        return compatibleServices.isSupportApimFullUpdate()
    }

    override fun getActionId(): ActionId {
        return ActionId.APIM_TW_REPORT_FULL
    }

    override val updatePolicy: ApimUpdatePolicy
        get() = ApimUpdatePolicy.FULL

    override fun getDescription(): String {
        return "全量上报：以本地接口定义为准，覆盖平台接口信息，将删除不存在的接口"
    }

    override fun displayTextInToolbar(): Boolean {
        return true
    }
}
