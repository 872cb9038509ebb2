package com.alibaba.bizworks.ide.domain.sync.framework.config.model

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseModulesYamlConfig

/**
 * 构件工程配置
 */
class BizWorksModuleConfigYamlConfig {
    /**
     * 模块列表
     */
    var modules: List<EnterpriseModulesYamlConfig>? = null
}
