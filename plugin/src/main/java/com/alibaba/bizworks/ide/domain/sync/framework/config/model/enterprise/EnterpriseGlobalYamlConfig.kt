package com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise

/**
 * bizworks.yml 中 bizworks 节点下的配置
 */
data class EnterpriseGlobalYamlConfig(
    /**
     * 服务地址
     */
    var server: String? = null,
    /**
     * 项目 (project.code)
     */
    var project: EnterpriseProjectYamlConfig? = null,
    /**
     * 应用 (application.code / version / archPattern)
     */
    var application: EnterpriseAppYamlConfig? = null,
    /**
     * 模块关联列表
     */
    var modules: List<EnterpriseModulesYamlConfig>? = null,
)
