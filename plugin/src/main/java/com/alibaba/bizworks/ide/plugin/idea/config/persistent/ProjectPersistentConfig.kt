/*
 * Holds BizWorks config and a mutable list of module file configs, both null until assigned.
 */
package com.alibaba.bizworks.ide.plugin.idea.config.persistent

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleFileConfig

data class ProjectPersistentConfig(
        var bizWorksConfig: BizWorksConfig? = null,
        var moduleFileConfigs: MutableList<ModuleFileConfig>? = null
)
