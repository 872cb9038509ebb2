/*
 * Action group available only when the project's BizWorksContextService enables the model, marks
 * the project a center app, and the selection passes isInPackageAvailable with its defaults of
 * production sources and directories only.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.base

import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project

class BizWorksInPackageActionGroup : BizWorksProjectJavaActionGroup() {

    /**
     * Always true, so the parent's context check is bypassed and availability alone decides.
     */
    override fun isContextValid(e: AnActionEvent): Boolean = true

    override fun isAvailable(project: Project, e: AnActionEvent): Boolean {
        val context: BizWorksContextService = project.getService(BizWorksContextService::class.java)
        return context.enableModel() &&
                context.isCenterApp() &&
                BizWorksInPackageAction.isInPackageAvailable(project, e)
    }
}
