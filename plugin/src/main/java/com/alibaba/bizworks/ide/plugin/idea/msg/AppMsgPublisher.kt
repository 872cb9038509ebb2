/*
 * Forwards the GlobalMsgPublisher callbacks onto the IntelliJ application message bus, one topic
 * per event. syncPublisher delivers to every subscriber of that topic on the calling thread before
 * the call returns.
 */
package com.alibaba.bizworks.ide.plugin.idea.msg

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksApiConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksUserInfo
import com.alibaba.bizworks.ide.domain.sync.framework.msg.GlobalMsgPublisher
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service

@Service
class AppMsgPublisher : GlobalMsgPublisher() {
    /**
     * A null config is passed through unchanged to the subscribers.
     */
    override fun apiConfigChanged(config: BizWorksApiConfig?) {
        ApplicationManager.getApplication().messageBus.syncPublisher(Topics.API_CONFIG_CHANGE_TOPIC)
            .apiConfigChanged(config)
    }

    override fun userInfoChange(userInfo: BizWorksUserInfo?) {
        ApplicationManager.getApplication().messageBus.syncPublisher(Topics.USER_INFO_CHANGE_TOPIC)
            .userInfoChange(userInfo)
    }

}
