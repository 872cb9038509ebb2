package com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise

/**
 * bizworks.yml 配置文件, 根节点为 bizworks
 *
 * A data class, so two files read from the same content compare equal; the no-argument form is
 * an empty file.
 */
data class EnterpriseYamlConfigFile(
    /**
     * bizworks 节点, null when the file has no bizworks section
     */
    var bizworks: EnterpriseGlobalYamlConfig? = null,
)
