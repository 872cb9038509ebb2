/*
 * The platform saves and restores one AppStateDO in BizWorksAppState.xml through this service.
 */
package com.alibaba.bizworks.ide.plugin.idea.config.persistent

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage

@State(name = "AppState", storages = [Storage("BizWorksAppState.xml")])
@Service
class AppStateRepo : PersistentStateComponent<AppStateDO> {

    /**
     * Defaults keep getState non-null before any saved state loads.
     */
    private var state: AppStateDO = AppStateDO()


    override fun getState(): AppStateDO {
        return state
    }

    /**
     * Replaces the whole object, so references held earlier go stale.
     */
    override fun loadState(state: AppStateDO) {
        this.state = state
    }
}
