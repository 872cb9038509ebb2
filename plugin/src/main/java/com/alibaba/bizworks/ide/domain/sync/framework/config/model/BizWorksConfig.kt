package com.alibaba.bizworks.ide.domain.sync.framework.config.model

/**
 * bizworks config
 */
class BizWorksConfig {
    /**
     * 构件工程配置
     */
    var modulesConfigOption: ModulesConfigOption? = null
}
