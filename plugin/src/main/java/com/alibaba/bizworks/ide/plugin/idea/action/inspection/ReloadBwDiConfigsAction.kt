/*
 * Reloads the project's BwDi configs from an IDE action, with the work wrapped in a background
 * task whose title comes from the message bundle.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.inspection

import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.action.base.AbsBizWorksProjectAction
import com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic.BwDiConfigManager
import com.alibaba.bizworks.ide.plugin.utils.plugin.AppUiUtil
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/**
 * 重载BwDi配置
 */
class ReloadBwDiConfigsAction : AbsBizWorksProjectAction() {
    override fun doAction(e: AnActionEvent, project: Project) {
        // The usage log and the reload both sit inside the task block, so neither runs before the
        // task starts.
        AppUiUtil.runBackgroundTask(
            project,
            MsgBundle.message("message.backgroundTask.bwdi.title.reloadConfig"),
        ) {
            logAction(ActionId.RELOAD_BWDI_CONFIG)
            // BwDiConfigManager is looked up as a project service, so only this project's configs
            // are reloaded.
            project.service<BwDiConfigManager>().reloadConfigsWithErrorMsgShow(true)
        }
    }
}
