/*
 * Project service that persists a BaseConfig into .bizworks/BizWorksProjectState.xml and exposes
 * its two parts as properties. The platform saves through getState and restores through loadState,
 * and both work with copies. Setting either property replaces the whole state with a copy holding
 * the new part. The project message publisher then receives the new and previous values, but only
 * if they differ.
 */
package com.alibaba.bizworks.ide.plugin.idea.config.base

import com.alibaba.bizworks.ide.plugin.idea.config.inspection.InspectionConfig
import com.alibaba.bizworks.ide.plugin.idea.msg.ProjectMsgPublisher
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.project.Project

@Service
@State(
    name = "BaseConfig",
    storages = [Storage(".bizworks/BizWorksProjectState.xml")]
)
class BaseConfigRepo(val project: Project) : PersistentStateComponent<BaseConfig> {

    /**
     * The state object is replaced rather than mutated, so other threads see the latest
     * replacement.
     */
    @Volatile
    private var state: BaseConfig = BaseConfig()

    override fun getState(): BaseConfig {
        // Data class copy is shallow, so the returned BaseConfig still shares its nested config
        // objects.
        return state.copy()
    }

    override fun loadState(state: BaseConfig) {
        this.state = state.copy()
    }

    var commonConfig: CommonConfig
        get() {
            return this.state.commonConfig
        }
        set(new) {
            val pre = this.state.commonConfig
            if (pre == new) {
                return
            }
            state = state.copy(commonConfig = new)
            val msgPublisher = project.getService(ProjectMsgPublisher::class.java)
            msgPublisher.normalConfigChange(new, pre)
        }

    /**
     * Shared change check: an equal value skips both the write and the notification.
     */
    private inline fun <T : Any> setter(new: T, get: () -> T, set: (T) -> Unit) {
        val pre = get()
        if (pre == new) {
            return
        }
        set(new)
        val msgPublisher = project.getService(ProjectMsgPublisher::class.java)
        msgPublisher.normalConfigChange(new, pre)
    }

    var inspectionConfig: InspectionConfig
        get() {
            return state.inspectionConfig
        }
        set(new) {
            setter(new, { this.inspectionConfig }, { inspectionConfig -> this.state = this.state.copy(inspectionConfig = inspectionConfig) })
        }
}
