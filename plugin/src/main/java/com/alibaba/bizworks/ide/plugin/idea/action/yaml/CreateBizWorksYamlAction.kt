/*
 * Creates the BizWorks YAML config: it logs the action, gets the file path under ".bizworks",
 * builds the content from the project-specific template, then writes and opens the file.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.yaml

import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.action.common.BwConfigType
import com.alibaba.bizworks.ide.plugin.idea.action.common.BwConfigUtils
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project

class CreateBizWorksYamlAction : AbsBwCreateYamlAction() {

    override fun doAction(e: AnActionEvent, project: Project) {
        logAction(ActionId.CREATE_BIZ_WORKS_YAML)
        // This may throw BizWorksException when no base path is found, and in that case nothing is
        // written.
        val filePath = getDefaultPath(BwConfigType.BIZWORKS_YAML, project, e)
        val content = BwConfigUtils.getBizWorksConfigFromTemplate(project)
        BwConfigUtils.writeAndOpenFile(project, filePath, content)
    }
}
