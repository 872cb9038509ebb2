/*
 * Handles a menu action by calling change on the project's YamlConfigService; the event must carry
 * a project, or the non-null assertion throws.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.config

import com.alibaba.bizworks.ide.plugin.idea.toolwindow.appconfig.YamlConfigService
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service

class ScanConfigYamlAction : AnAction() {
    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project!!
        val service = project.service<YamlConfigService>()
        service.change()
    }
}
