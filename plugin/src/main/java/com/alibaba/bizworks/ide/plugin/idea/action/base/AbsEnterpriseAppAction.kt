/*
 * Base for actions whose availability rests only on the project's BizWorksContextService returning
 * true from isCenterApp(), while shouldVisibleIfNotAvailable reports true so they ask to stay
 * visible when unavailable.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.base

import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project

abstract class AbsEnterpriseAppAction : AbsBizWorksProjectAction() {

    override fun isAvailable(project: Project, e: AnActionEvent): Boolean {
        val context = project.getService(BizWorksContextService::class.java)
        // The event is not consulted; only the project context decides.
        return context.isCenterApp()
    }

    override fun shouldVisibleIfNotAvailable(e: AnActionEvent, project: Project?): Boolean {
        return true
    }
}
