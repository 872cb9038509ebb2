/*
 * Runs a deployment on the project's stored default environment, and gates the action on user,
 * project, server-compatibility, permission and running-deployment state. On click, it fetches the
 * environment list on a pooled thread. The callback then checks whether the stored default
 * deployment still appears in that list. If it does, the default deployment is refreshed through
 * the deployment service. If it does not, the default is cleared in the shared DeploymentRepo.
 * isAvailable also rewrites the action label from that same repo value.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.deployment

import com.alibaba.bizworks.ide.domain.premission.PermissionKey
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.BwEnvironment
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksCompatibleServices
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.domain.deployment.BwDeploymentService
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.domain.user.BizWorksUserService
import com.alibaba.bizworks.ide.plugin.idea.action.base.AbsBizWorksProjectAction
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.action.common.thenAcceptWithDefaultErrorHandler
import com.alibaba.bizworks.ide.plugin.idea.toolwindow.deployment.DeploymentRepo
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.TooltipDescriptionProvider
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

class DefaultDeploymentAction : AbsBizWorksProjectAction(), TooltipDescriptionProvider {

    /**
     * Holds the last default deployment written into the label, so the text is rebuilt only when
     * the repo value changes. A repo value that becomes null keeps the old label.
     */
    private var tempRepoEnvironment: BwEnvironment? = null

    override fun doAction(e: AnActionEvent, project: Project) {
        logAction(ActionId.DEFAULT_RUN_DEPLOYMENT)
        val deploymentService = project.getService(BwDeploymentService::class.java)
        val repo = project.getService(DeploymentRepo::class.java)
        // Listing environments is kept off the calling thread, and the rest of the work happens in
        // the callback.
        ThreadUtils.executeOnPooledThread {
            deploymentService.listEnvironments()
        }.thenAcceptWithDefaultErrorHandler {
            // A stored entry matches only if both environmentCode and type are equal. A null list
            // gives no match.
            val environment: BwEnvironment? = it?.firstOrNull { item ->
                item.environmentCode == repo.bwDeployment?.environmentCode && item.type == repo.bwDeployment?.type
            }
            // Clearing the repo here means later isAvailable calls see no default environment, so
            // the label stays as it was.
            if (environment == null) {
                // 默认环境已不在环境列表中
                repo.bwDeployment = null
            } else {
                deploymentService.refreshDefaultDeployment()
            }
        }
    }

    /**
     * The label update comes before any check, so it happens even when the action ends up
     * disabled. The checks run in a fixed order, and the first one that fails sets its own tooltip
     * and returns false.
     */
    override fun isAvailable(project: Project, e: AnActionEvent): Boolean {
        val contextService = project.getService(BizWorksContextService::class.java)
        val repo = project.getService(DeploymentRepo::class.java)
        val environment = repo.bwDeployment
        if (environment != null && environment != tempRepoEnvironment) {
            tempRepoEnvironment = environment
            e.presentation.text = "默认环境 [ ${environment.name} ] 部署"
        }
        if (!BizWorksUserService.getInstance().isUserInfoReady()) {
            e.presentation.description = "用户信息未准备好"
            return false
        }
        if (!contextService.isProjectReady()) {
            e.presentation.description = "项目启动未完成"
            return false
        }

        // Server compatibility comes from an application-level service, while the other checks use
        // project services.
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
        // This blocks a second deployment from starting while one is already in progress.
        if (deploymentService.isDeploymentRunning) {
            e.presentation.description = "当前有部署任务在运行中"
            return false
        }
        // The description is reset on every pass, so a tooltip from an earlier failed check does
        // not linger once all checks pass.
        e.presentation.description = "在默认环境上进行部署"
        return true
    }
}
