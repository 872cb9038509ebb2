package com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise

/**
 * bizworks.yml 中的项目配置
 */
data class EnterpriseProjectYamlConfig(
    /**
     * 项目编码
     */
    var code: String? = null,
)
