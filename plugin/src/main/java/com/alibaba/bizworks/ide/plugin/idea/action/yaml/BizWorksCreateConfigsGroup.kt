/*
 * Shows the group's config-creation actions only when the event has a project and
 * BizWorksInPackageAction.isInAppMeta accepts the current context.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.yaml

import com.alibaba.bizworks.ide.plugin.idea.action.base.BizWorksInPackageAction
import com.alibaba.bizworks.ide.plugin.idea.action.base.BizWorksProjectActionGroup
import com.intellij.openapi.actionSystem.AnActionEvent

class BizWorksCreateConfigsGroup : BizWorksProjectActionGroup() {
    override fun isContextValid(e: AnActionEvent): Boolean {
        val project = e.project
        // With no project there is nothing to check against, so the context is reported as
        // invalid.
        if (project == null) {
            return false
        }
        return BizWorksInPackageAction.isInAppMeta(project, e)
    }
}
