/*
 * Opens the IDE settings dialog for the current project with the BothWayConfigurable page
 * selected, using the platform's ShowSettingsUtil.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.config

import com.alibaba.bizworks.ide.plugin.idea.action.base.AbsEnableModelAction
import com.alibaba.bizworks.ide.plugin.idea.config.bothway.BothWayConfigurable
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project

/**
 * 打开双向联动配置
 */
class OpenBothWayConfigAction : AbsEnableModelAction() {
    override fun doAction(e: AnActionEvent, project: Project) {
        (ShowSettingsUtil.getInstance()).showSettingsDialog(project, BothWayConfigurable::class.java)
    }
}
