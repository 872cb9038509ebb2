package com.alibaba.bizworks.ide.domain.sync.framework.config.model

/**
 * 支持应用列表
 */
class BizWorksListModulesYamlConfig {
    /**
     * 应用列表
     */
    var bizworks: BizWorksModuleConfigYamlConfig? = null
}
