/*
 * Offers login or account switching: the action label shows whether user info is ready, and
 * running the action opens the login dialog.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.login

import com.alibaba.bizworks.ide.plugin.domain.user.BizWorksUserService
import com.alibaba.bizworks.ide.plugin.idea.action.base.BizWorksBaseAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service

/**
 * BizWorks 登录 / 切换账号
 */
class BizWorksLoginAction : BizWorksBaseAction() {
    override fun update(e: AnActionEvent) {
        super.update(e)
        val presentation = e.presentation
        val workspaceService: BizWorksUserService = service<BizWorksUserService>()
        // When user info is ready, the label shows the current user name for switching; otherwise
        // it reads as a plain login.
        if (workspaceService.isUserInfoReady()) {
            presentation.setText("切换账号(${workspaceService.getUserInfo().fullUserInfo.userName})")
        } else {
            presentation.setText("登录")
        }
    }

    override fun doAction(e: AnActionEvent) {
        // e.project may be null and is handed to the dialog as is.
        val dialog = BizWorksLoginDialog(e.project)
        dialog.show()
    }
}
