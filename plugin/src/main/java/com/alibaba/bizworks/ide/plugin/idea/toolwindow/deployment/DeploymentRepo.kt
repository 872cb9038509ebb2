/*
 * A per-project IntelliJ service that persists the selected environment to
 * .bizworks/BizWorksDeployment.xml. The platform calls getState to save and loadState to restore.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow.deployment

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.project.Project

@Service
@State(
    name = "DeploymentConfig",
    storages = [
        Storage(value = ".bizworks/BizWorksDeployment.xml")
    ]
)
class DeploymentRepo(private val project: Project) : PersistentStateComponent<DeploymentConfig> {
    @Volatile
    private var state: DeploymentConfig = DeploymentConfig()
    var bwDeployment
        get() = state.bwDeployment
        set(value) {
            state.bwDeployment = value
        }

    override fun getState(): DeploymentConfig {
        return state
    }

    override fun loadState(state: DeploymentConfig) {
        // A data-class copy is a new config that holds the same BwEnvironment reference.
        this.state = state.copy()
    }
}
