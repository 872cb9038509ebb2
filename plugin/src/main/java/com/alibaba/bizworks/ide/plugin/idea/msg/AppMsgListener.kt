/*
 * Reacts to application-level change events for the API configuration and the user info. An API
 * config change is only logged. A user-info change starts an asynchronous server-info refresh, and
 * only when that finishes is the compatibility result read. That result either does nothing,
 * offers an upgrade dialog, or shows a warning. Both UI paths are handed to ThreadUtils.runOnEDT.
 */
package com.alibaba.bizworks.ide.plugin.idea.msg

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksApiConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksUserInfo
import com.alibaba.bizworks.ide.domain.sync.framework.config.msg.ApiConfigChangedListener
import com.alibaba.bizworks.ide.domain.user.msg.UserInfoChangedListener
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksCompatibleServices
import com.alibaba.bizworks.ide.plugin.domain.common.CompatibleInfo
import com.alibaba.bizworks.ide.plugin.domain.common.CompatibleType
import com.alibaba.bizworks.ide.plugin.domain.serverinfo.BizWorksServerInfoService
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.action.common.thenAcceptWithDefaultErrorHandler
import com.alibaba.bizworks.ide.plugin.utils.plugin.AppUiUtil
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.intellij.notification.NotificationType
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.ui.Messages

/**
 * BizWorks 插件应用级别的消息监听器
 */
class AppMsgListener : ApiConfigChangedListener, UserInfoChangedListener {

    companion object {
        private val LOG = Logger.getInstance(AppMsgListener::class.java)
    }

    /**
     * Only a trace log entry; nothing else reacts to a config change here.
     */
    override fun apiConfigChanged(config: BizWorksApiConfig) {
        LOG.trace("apiConfigChanged")
    }

    override fun userInfoChange(userInfo: BizWorksUserInfo) {
        LOG.trace("userInfoChange$userInfo")
        // The version check is chained after the refresh so it reads compatibility data from the
        // refreshed server info. Failures of the refresh are left to
        // thenAcceptWithDefaultErrorHandler.
        service<BizWorksServerInfoService>().refreshServerInfoAsync().thenAcceptWithDefaultErrorHandler {
            checkBizWorksVersion()
        }
    }

    private fun checkBizWorksVersion() {
        val compatibleServices = service<BizWorksCompatibleServices>()
        val compatibleResult = compatibleServices.getCompatibleResult()
        // Any comparable value other than COMPATIBLE or NEED_UPGRADE falls through to the warning
        // notification branch.
        if (compatibleResult.comparable == CompatibleType.COMPATIBLE) {
            //nothing to do
        } else if (compatibleResult.comparable == CompatibleType.NEED_UPGRADE) {
            ThreadUtils.runOnEDT {
                showMessageToUpdateBizWorksToolkit(compatibleResult)
            }
        } else {
            showMsgForTips(compatibleResult)
        }
    }

    private fun showMsgForTips(compatibleResult: CompatibleInfo) {
        ThreadUtils.runOnEDT {
            // The notification uses the result's desc as its text and the bundle's "name" message
            // as its title.
            PluginUtil.show(compatibleResult.desc, MsgBundle.message("name"), NotificationType.WARNING)
        }
    }

    private fun showMessageToUpdateBizWorksToolkit(compatibleResult: CompatibleInfo) {
        val activeProject = AppUiUtil.getActiveProject(true)
        // The Plugins settings page opens only when the dialog returns Messages.OK, meaning the
        // "去更新" button was clicked. Cancel or closing the dialog does nothing further.
        if (Messages.showOkCancelDialog(
                activeProject,
                compatibleResult.desc,
                MsgBundle.message("name"),
                "去更新",
                "取消",
                null
            ) == Messages.OK
        ) {
            //用户点击去更新
            ShowSettingsUtil.getInstance().showSettingsDialog(activeProject, "Plugins");
        }
    }

}
