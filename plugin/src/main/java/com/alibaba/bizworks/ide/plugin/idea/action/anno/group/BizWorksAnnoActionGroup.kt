/*
 * Action group that is available only when the project's BizWorksContextService reports both that
 * the model is enabled and that the project is a center app.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.anno.group

import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.idea.action.base.BizWorksProjectJavaActionGroup
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project

open class BizWorksAnnoActionGroup : BizWorksProjectJavaActionGroup() {
    override fun isAvailable(project: Project, e: AnActionEvent): Boolean {
        val service = project.getService(BizWorksContextService::class.java)
        return service.enableModel() && service.isCenterApp()
    }
}
