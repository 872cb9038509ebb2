/*
 * Creates the simplified MP YAML config by copying a bundled template unchanged into ".bizworks",
 * then opening the file.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.yaml

import com.alibaba.bizworks.ide.common.utils.FileUtils
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.action.common.BwConfigType
import com.alibaba.bizworks.ide.plugin.idea.action.common.BwConfigUtils
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project

class CreateMpSimplificationAction : AbsBwCreateYamlAction() {

    override fun doAction(e: AnActionEvent, project: Project) {
        logAction(ActionId.CREATE_MP_SIMPLIFICATION)
        // If no base path can be resolved, this throws before the template is read.
        val filePath = getDefaultPath(BwConfigType.SIMPLIFICATION_MP_YAML, project, e)
        // The content is used exactly as read, with no package substitution.
        val content = FileUtils.readUtf8Str("templates/bwsimplification.mp.yaml")
        BwConfigUtils.writeAndOpenFile(project, filePath, content)
    }
}
