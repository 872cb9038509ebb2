package com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise

import com.alibaba.bizworks.ide.domain.archpattern.ArchPatternType

/**
 * bizworks.yml 中的应用配置
 */
data class EnterpriseAppYamlConfig(
    /**
     * 应用编码
     */
    var code: String? = null,
    /**
     * 应用版本
     */
    var version: String? = null,
    /**
     * 架构模式, read and written as its code (e.g. "ddd")
     */
    var archPattern: ArchPatternType? = null,
)
