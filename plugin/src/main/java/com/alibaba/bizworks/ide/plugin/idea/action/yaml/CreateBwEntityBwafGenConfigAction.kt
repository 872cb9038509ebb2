/*
 * Creates the entity generation config from a bundled template, writes it under ".bizworks" and
 * opens it. Before writing, the template's sample package is replaced with the project's guessed
 * base package.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.yaml

import com.alibaba.bizworks.ide.common.utils.FileUtils
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.action.common.BwConfigType
import com.alibaba.bizworks.ide.plugin.idea.action.common.BwConfigUtils
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project

class CreateBwEntityBwafGenConfigAction : AbsBwCreateYamlAction() {

    override fun doAction(e: AnActionEvent, project: Project) {
        logAction(ActionId.CREATE_ENTITY_GEN_CONFIG)
        val filePath = getDefaultPath(BwConfigType.ENTITY_BWAF_GENCONFIG_YAML, project, e)
        var content = FileUtils.readUtf8Str("templates/bwafGen/initialGenConfig.yaml")
        val guessBasePackage = BwConfigUtils.guessBasePackage(project)

        // 如果识别到了包名，就使用识别的包名替换模版中对应的关键字
        if (guessBasePackage.isNotBlank()) {
            // Only the "sample" package name is replaced here, so any "demo" package in this
            // template is kept as it stands.
            content = content.replace("com.alibaba.bizworks.sample", guessBasePackage)
        }
        BwConfigUtils.writeAndOpenFile(project, filePath, content)
    }
}
