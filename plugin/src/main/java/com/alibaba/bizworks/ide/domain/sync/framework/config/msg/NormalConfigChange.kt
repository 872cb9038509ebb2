package com.alibaba.bizworks.ide.domain.sync.framework.config.msg

/**
 * 普通配置变更通知，如工程配置、应用配置等
 */
interface NormalConfigChange {
    /**
     * @param configType 配置类型，如工程配置、应用配置
     * @param current    变化后的配置
     * @param pre        变化前的配置
     */
    fun normalConfigChange(configType: ConfigType, current: Any?, pre: Any?)

    /**
     * @param current 变化后的配置
     * @param pre     变化前的配置
     */
    fun normalConfigChange(current: Any, pre: Any)

    /**
     * Kinds of configuration a change notice can carry; passed as configType to the three-argument
     * overload.
     */
    enum class ConfigType {
        PROJECT_CONFIG, APP_CONFIG, APP_VERSION, APP_PERMISSION, MODULES_CONFIG, YAML_FILE
    }
}
