/*
 * Reloads the project's config on a pooled thread and reports the outcome on the EDT. Before the
 * reload starts, the config service is marked RELOADING and editor notifications are refreshed.
 * The completion handler resets the state to NONE and refreshes them again, whether the reload
 * succeeded or failed. A reload is refused with BizWorksYamlInvalidException while user info is
 * not ready. Failures are routed by the cause of the reported exception: known config exceptions
 * get specific prompts, and the rest go to a general handler.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.config

import com.alibaba.bizworks.ide.domain.sync.framework.config.exception.BizWorksYamlAndModuleYamlNotExistException
import com.alibaba.bizworks.ide.domain.sync.framework.config.exception.BizWorksYamlInvalidException
import com.alibaba.bizworks.ide.domain.sync.framework.config.exception.ForMergeYamlException
import com.alibaba.bizworks.ide.domain.sync.framework.config.exception.ModulesConfigInvalidException
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseYamlConfigFile
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.domain.user.BizWorksUserService
import com.alibaba.bizworks.ide.plugin.idea.action.base.AbsBizWorksProjectAction
import com.alibaba.bizworks.ide.plugin.idea.action.common.BwConfigUtils
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.common.exception.Exceptions
import com.alibaba.bizworks.ide.plugin.idea.config.ProjectConfigService
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.ui.EditorNotifications

/**
 * 菜单-重新加载双向联动配置文件
 */
class ReloadConfigAction : AbsBizWorksProjectAction() {
    override fun doAction(e: AnActionEvent, project: Project) {
        logAction(ActionId.RELOAD_CONFIG)
        val configService = project.service<ProjectConfigService>()
        configService.reloadState = ProjectConfigService.ReloadState.RELOADING
        updateAllNotifications(project)
        val future = ThreadUtils.executeOnPooledThread<EnterpriseYamlConfigFile?> {
            val userService = BizWorksUserService.getInstance()
            if (userService.isUserInfoReady) {
                return@executeOnPooledThread configService.reloadConfig()
            } else {
                throw BizWorksYamlInvalidException("请先登录后再重新加载配置！")
            }
        }
        // handle runs on both success and failure, so the state reset below always happens; the
        // loaded config value itself is not used.
        future.handle { f: EnterpriseYamlConfigFile?, exception: Throwable? ->
            ThreadUtils.runOnEDT {
                configService.reloadState = ProjectConfigService.ReloadState.NONE
                updateAllNotifications(project)
                // Success is decided by the cause alone: a null exception, or one with no cause,
                // takes the success branch.
                val rootCause = exception?.cause
                if (rootCause == null) {
                    PluginUtil.show(
                        MsgBundle.message("message.notification.reload.action.suc"),
                        MsgBundle.message("name")
                    )
                } else {
                    // The type checks run in this order and the first match picks the prompt; the
                    // message texts come from the same cause.
                    if (rootCause is ModulesConfigInvalidException) {
                        BwConfigUtils.showMessageToUpdateYaml(project, exception!!.cause!!.message!!)
                    } else if (rootCause is BizWorksYamlAndModuleYamlNotExistException) {
                        BwConfigUtils.showMessageToCreateYaml(project)
                    } else if (rootCause is ForMergeYamlException) {
                        BwConfigUtils.showMessageToMergeYaml(project)
                    } else if (rootCause is BizWorksYamlInvalidException) {
                        Messages.showMessageDialog(exception!!.cause!!.message, MsgBundle.message("name"), null)
                    } else {
                        // The whole exception, not just its cause, is passed to the general
                        // handler.
                        Exceptions.handleAllThrowable(exception!!)
                    }
                }
            }
        }
    }

    /**
     * Called before and after the reload, so notification panels in the project's editors are
     * rebuilt on each reloadState change.
     */
    private fun updateAllNotifications(project: Project) {
        EditorNotifications.getInstance(project).updateAllNotifications()
    }
}
