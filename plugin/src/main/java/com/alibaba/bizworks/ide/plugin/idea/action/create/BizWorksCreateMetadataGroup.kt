/*
 * Decides whether the create-metadata action group shows: the context check always passes, so
 * availability rests on the project's context service having the model enabled and on the
 * in-package check.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.create

import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.idea.action.base.BizWorksInPackageAction
import com.alibaba.bizworks.ide.plugin.idea.action.base.BizWorksProjectActionGroup
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project

class BizWorksCreateMetadataGroup : BizWorksProjectActionGroup() {

    override fun isContextValid(e: AnActionEvent): Boolean {
        // 恒有效,内部逻辑控制
        return true
    }

    override fun isAvailable(project: Project, e: AnActionEvent): Boolean {
        val service = project.getService(BizWorksContextService::class.java)
        val enableModel = service.enableModel()

        // The in-package check runs only when the model is enabled, because of short-circuit
        // evaluation.
        return enableModel && BizWorksInPackageAction.isInPackageAvailable(project, e)
    }
}
