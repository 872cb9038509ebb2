/*
 * Narrows the inherited availability check: an action counts as available only when
 * super.isAvailable holds and then the project's BizWorksContextService also returns true from
 * enableModel().
 */
package com.alibaba.bizworks.ide.plugin.idea.action.base

import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project

abstract class AbsEnableModelAction : AbsEnterpriseAppAction() {

    override fun isAvailable(project: Project, e: AnActionEvent): Boolean {
        val businessContext = project.getService(BizWorksContextService::class.java)
        return super.isAvailable(project, e) && businessContext.enableModel()
    }

}
