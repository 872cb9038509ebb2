/*
 * Stores the association config in `.bizworks/BizWorksProjectState.xml` as an IntelliJ project
 * service and exposes each part as a property. Each setter writes into the one shared state object
 * and then may publish `normalConfigChange` through the project's `ProjectMsgPublisher`, passing
 * the config type, the new value and the previous value. The modules setter publishes only when
 * the module key info or the packages differ. `loadState` swaps in a copy of the loaded config,
 * while `getState` returns the live object that the setters mutate.
 */
package com.alibaba.bizworks.ide.plugin.idea.config.association

import com.alibaba.bizworks.ide.common.log.devDebugT
import com.alibaba.bizworks.ide.common.utils.json
import com.alibaba.bizworks.ide.domain.app.BwApp
import com.alibaba.bizworks.ide.domain.app.BwAppVersion
import com.alibaba.bizworks.ide.domain.premission.BwPermission
import com.alibaba.bizworks.ide.domain.project.BwProject
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.association.ModuleConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.association.ModuleConfig.CompareResult
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseYamlConfigFile
import com.alibaba.bizworks.ide.domain.sync.framework.config.msg.NormalConfigChange.ConfigType
import com.alibaba.bizworks.ide.plugin.idea.msg.ProjectMsgPublisher
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import mu.KLogger
import mu.KotlinLogging

@Service
@State(
    name = "AssociationConfig",
    storages = [
        Storage(".bizworks/BizWorksProjectState.xml")
    ]
)
class AssociationConfigRepo(private val project: Project) : PersistentStateComponent<AssociationConfig> {
    @Volatile
    private var state: AssociationConfig = AssociationConfig()

    var bwProject: BwProject?
        get() = state.bwProject
        set(value) {
            // The old value is captured before the write, so the message can carry both old and
            // new values.
            val pre = state.bwProject
            val configType: ConfigType = ConfigType.PROJECT_CONFIG
            // The state is written before publishing, so a subscriber that reads this repository
            // while handling the message sees the new value.
            state.bwProject = value
            if (pre != value || (value as Any?) is BwApp) {
                val msgPublisher = project.service<ProjectMsgPublisher>()
                msgPublisher.normalConfigChange(configType, value, pre)
            }
        }

    var bwApp: BwApp?
        get() = state.bwApp
        set(value) {
            val pre = state.bwApp
            val configType: ConfigType = ConfigType.APP_CONFIG
            state.bwApp = value
            // Any non-null app passes the `is BwApp` check, so assigning an equal app still
            // publishes. Only null over null stays silent, and app to null publishes because the
            // values differ.
            if (pre != value || value is BwApp) {
                val msgPublisher = project.service<ProjectMsgPublisher>()
                msgPublisher.normalConfigChange(configType, value, pre)
            }
        }

    var bwPermission: BwPermission?
        get() = state.bwPermission
        set(value) {
            val pre = state.bwPermission
            val configType: ConfigType = ConfigType.APP_PERMISSION
            // Both values are serialized to JSON inside the lazy debug lambda, so the
            // serialization runs only when debug logging is enabled.
            log.debug { "AssociationConfigRepo set bwPermission: pre【${json.writeValueAsString(state.bwPermission)}】new " + json.writeValueAsString(value) }
            state.bwPermission = value
            if (pre != value || (value as Any?) is BwApp) {
                val msgPublisher = project.service<ProjectMsgPublisher>()
                msgPublisher.normalConfigChange(configType, value, pre)
            }
        }

    var bwAppVersion: BwAppVersion?
        get() = state.bwAppVersion
        set(value) {
            val pre = state.bwAppVersion
            val configType: ConfigType = ConfigType.APP_VERSION
            state.bwAppVersion = value
            if (pre != value || (value as Any?) is BwApp) {
                val msgPublisher = project.service<ProjectMsgPublisher>()
                msgPublisher.normalConfigChange(configType, value, pre)
            }
        }

    var modules: List<ModuleConfig>
        get() = state.modules
        set(value) {
            val pre = state.modules
            // The new list is stored whatever the comparison finds, so changes that do not trigger
            // a notification are still kept.
            state.modules = value

            // 只有模块关键信息或包变更时才通知，其他忽略
            val compareResult = ModuleConfig.compareModuleKeyInfo(value, pre)
            val packageCompareResult = ModuleConfig.compareModulePackage(value, pre)
            // If only module fields outside the key info and packages changed, both results are
            // `NO_CHANGE` and the setter returns without publishing.
            if (compareResult == CompareResult.NO_CHANGE && packageCompareResult == CompareResult.NO_CHANGE) {
                return
            }
            val msgPublisher = project.service<ProjectMsgPublisher>()
            msgPublisher.normalConfigChange(ConfigType.MODULES_CONFIG, value, pre)
        }

    var enterpriseYamlConfigFile: EnterpriseYamlConfigFile?
        get() = state.enterpriseYamlConfigFile
        set(value) {
            val configType: ConfigType = ConfigType.YAML_FILE
            val pre = state.enterpriseYamlConfigFile
            state.enterpriseYamlConfigFile = value
            if (pre != value || (value as Any?) is BwApp) {
                val msgPublisher = project.service<ProjectMsgPublisher>()
                msgPublisher.normalConfigChange(configType, value, pre)
            }
        }

    /**
     * This returns the live object rather than a copy, so the platform saves whatever the setters
     * have written.
     */
    override fun getState(): AssociationConfig {
        return state
    }

    override fun loadState(state: AssociationConfig) {
        // `copy()` is shallow: it gives a new `AssociationConfig` that holds the same nested
        // objects and module list. No change messages are published when state is loaded.
        val copy = state.copy()
        log.devDebugT { "AssociationConfigRepo loadState: " + json.writeValueAsString(copy) }
        this.state = copy
    }
}

/**
 * This is a file-level logger used by the repository's debug output.
 */
private val log: KLogger = KotlinLogging.logger {}
