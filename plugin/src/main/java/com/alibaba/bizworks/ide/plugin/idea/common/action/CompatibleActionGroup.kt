package com.alibaba.bizworks.ide.plugin.idea.common.action

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.DefaultActionGroup

/**
 * Action group whose update runs on the background thread.
 */
open class CompatibleActionGroup : DefaultActionGroup() {

    /**
     * Group update and child lookup run off the EDT, so avoid Swing access.
     */
    override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.BGT
    }
}
