/*
 * Turns domain-level MsgPublisher calls into events on the project's IntelliJ message bus. Each
 * method gets the sync publisher for its topic from Topics and passes its arguments through
 * unchanged. Subscribers therefore run on the calling thread before the method returns. As a
 * project service there is one instance per project.
 */
package com.alibaba.bizworks.ide.plugin.idea.msg

import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleFileConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.msg.ModuleFileConfigsChangedListener
import com.alibaba.bizworks.ide.domain.sync.framework.config.msg.MsgPublisher
import com.alibaba.bizworks.ide.domain.sync.framework.config.msg.NormalConfigChange
import com.alibaba.bizworks.ide.domain.sync.framework.meta.msg.MetadataChangedListener
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project

/**
 *
 * 发布器
 *
 */
@Service
class ProjectMsgPublisher(val project: Project) : MsgPublisher() {

    @Deprecated("Deprecated in Java")
    override fun moduleFileConfigsChanged(moduleFileConfigs: Collection<ModuleFileConfig>?) {
        // isMsgWorks below returns true, so this guard never skips the publish.
        if (!isMsgWorks()) {
            return
        }
        val syncPublisher =
            project.messageBus.syncPublisher(Topics.MODULES_CONFIG_CHANGE_TOPIC)
        syncPublisher.moduleFileConfigsChanged(moduleFileConfigs)
    }

    override fun metadataChanged(metaModules: List<MdModule>) {
        if (!isMsgWorks()) {
            return
        }
        val syncPublisher =
            project.messageBus.syncPublisher(Topics.METADATA_CHANGE_TOPIC)
        syncPublisher.metadataChanged(metaModules)

    }

    /**
     * Unlike the two methods above, neither normalConfigChange overload checks isMsgWorks.
     */
    override fun normalConfigChange(current: Any, pre: Any) {

        val syncPublisher =
            project.messageBus.syncPublisher(Topics.NORMAL_CONFIG_CHANGE_TOPIC)
        syncPublisher.normalConfigChange(current, pre)
    }

    override fun normalConfigChange(configType: NormalConfigChange.ConfigType, current: Any?, pre: Any?) {
        val syncPublisher =
            project.messageBus.syncPublisher(Topics.NORMAL_CONFIG_CHANGE_TOPIC)
        syncPublisher.normalConfigChange(configType, current, pre)
    }

    /**
     * Hard-wired to true, so every publish method in this class always reaches the bus.
     */
    override fun isMsgWorks(): Boolean {
        return true
    }
}
