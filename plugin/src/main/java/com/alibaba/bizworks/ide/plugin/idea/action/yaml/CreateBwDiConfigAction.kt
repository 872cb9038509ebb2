/*
 * Creates the inspections YAML config from a bundled template, writes it under ".bizworks" and
 * opens it. Before writing, both sample package names in the template are replaced with the
 * project's guessed base package. The logged action depends on whether the action was launched
 * from a notification.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.yaml

import com.alibaba.bizworks.ide.common.utils.FileUtils
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.action.common.BwConfigType
import com.alibaba.bizworks.ide.plugin.idea.action.common.BwConfigUtils
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project

class CreateBwDiConfigAction : AbsBwCreateYamlAction() {

    override fun doAction(e: AnActionEvent, project: Project) {
        // 根据 action 入口设置标注
        if ("Notification" == e.place) {
            logAction(ActionId.CREATE_BWDI_CONFIG_FROM_NOTIFICATION)
        } else {
            logAction(ActionId.CREATE_BWDI_CONFIG)
        }
        val filePath = getDefaultPath(BwConfigType.INSPECTIONS_YAML, project, e)
        // The template is loaded as a UTF-8 string from the given resource path.
        var content = FileUtils.readUtf8Str("templates/inspections/initialInspections.yaml")
        val guessBasePackage = BwConfigUtils.guessBasePackage(project)

        // 如果识别到了包名，就使用识别的包名替换模版中对应的关键字
        if (guessBasePackage.isNotBlank()) {
            // Every occurrence is replaced, so "com.alibaba.bizworks.demo.order" with the guess
            // "org.example" becomes "org.example.order".
            content = content.replace("com.alibaba.bizworks.demo", guessBasePackage)
            content = content.replace("com.alibaba.bizworks.sample", guessBasePackage)
        }
        BwConfigUtils.writeAndOpenFile(project, filePath, content)
    }
}
