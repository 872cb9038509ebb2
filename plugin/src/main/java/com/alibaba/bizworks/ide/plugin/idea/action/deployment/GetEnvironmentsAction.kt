/*
 * Refreshes the list of deployment environments that the server offers. The refresh runs as a
 * background task on the project. Availability uses the same ordered gate as the
 * default-deployment action: user info, project readiness, server support, deployment permission
 * and no running deployment. Each failed check puts its reason in the tooltip.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.deployment

import com.alibaba.bizworks.ide.domain.premission.PermissionKey
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksCompatibleServices
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.domain.deployment.BwDeploymentService
import com.alibaba.bizworks.ide.plugin.domain.user.BizWorksUserService
import com.alibaba.bizworks.ide.plugin.idea.action.base.AbsBizWorksProjectAction
import com.alibaba.bizworks.ide.plugin.utils.plugin.AppUiUtil
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.TooltipDescriptionProvider
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

class GetEnvironmentsAction : AbsBizWorksProjectAction(), TooltipDescriptionProvider {

    override fun doAction(e: AnActionEvent, project: Project) {
        val deploymentService = project.getService(BwDeploymentService::class.java)
        // The refresh runs in a titled background task, so the network call does not run on the
        // thread that handled the click.
        AppUiUtil.runBackgroundTask(
            project,
            "获取环境列表"
        ) {
            deploymentService.refreshEnvironments()
        }
    }

    /**
     * The checks run in order and stop at the first one that fails, leaving only that reason in
     * the description.
     */
    override fun isAvailable(project: Project, e: AnActionEvent): Boolean {
        val contextService = project.getService(BizWorksContextService::class.java)
        if (!BizWorksUserService.getInstance().isUserInfoReady()) {
            e.presentation.description = "用户信息未准备好"
            return false
        }
        if (!contextService.isProjectReady()) {
            e.presentation.description = "项目启动未完成"
            return false
        }

        val compatibleServices = service<BizWorksCompatibleServices>()
        if (!compatibleServices.isSupportDeployment()) {
            e.presentation.description = "当前版本的服务端不支持部署,请升级到服务端版本到 1.16.0 以上"
            return false
        }
        if (!contextService.isHasPermission(PermissionKey.DEPLOYMENT)) {
            e.presentation.description = "当前用户无部署权限"
            return false
        }
        val deploymentService = project.getService(BwDeploymentService::class.java)
        // Even a plain list refresh is blocked while a deployment is running.
        if (deploymentService.isDeploymentRunning) {
            e.presentation.description = "当前有部署任务在运行中"
            return false
        }
        // Setting the description on success replaces any reason left from an earlier failed
        // check.
        e.presentation.description = "获取服务端配置的可用部署环境列表"
        return true
    }
}
