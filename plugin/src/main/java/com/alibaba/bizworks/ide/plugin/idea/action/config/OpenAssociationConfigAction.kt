/*
 * Opens the project's bizworks YAML in the editor from a menu action, or offers to create one when
 * the config service finds no path. The lookup and the open share one try block, so an exception
 * from either is logged with its stack trace and shown to the user only as a generic error
 * notification.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.config

import com.alibaba.bizworks.ide.plugin.idea.action.base.AbsBizWorksProjectAction
import com.alibaba.bizworks.ide.plugin.idea.action.common.BwConfigUtils
import com.alibaba.bizworks.ide.plugin.idea.config.ProjectConfigService
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import mu.KotlinLogging

private val log = KotlinLogging.logger {}

/**
 * 打开菜单栏上的引用关系描述文件项
 */
class OpenAssociationConfigAction : AbsBizWorksProjectAction() {
    override fun doAction(e: AnActionEvent, project: Project) {
        val configService = project.getService(ProjectConfigService::class.java)
        try {
            val bizWorksYamlPath = configService.findBizWorksYamlPath()
            log.debug { "configPathDebug - final bizWorksYamlPath [$bizWorksYamlPath]" }
            // A null path means no YAML was found, so this branch prompts creation instead of
            // opening.
            if (bizWorksYamlPath != null) {
                BwConfigUtils.openYamlFile(project, bizWorksYamlPath)
            } else {
                BwConfigUtils.showMessageToCreateYaml(project)
            }
        } catch (ex: Exception) {
            // The exception and its stack trace go to the log; the user sees a generic error
            // notification.
            val msg = "打开双向联动配置时异常：${ex.message}"
            log.error(ex) { msg }
            PluginUtil.show("未知异常", MsgBundle.message("name"), NotificationType.ERROR)
        }
    }
}
