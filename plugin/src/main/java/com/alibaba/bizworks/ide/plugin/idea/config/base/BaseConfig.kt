/*
 * Holds the project's common and inspection settings, which are persisted together, each
 * defaulting to a fresh instance.
 */
package com.alibaba.bizworks.ide.plugin.idea.config.base

import com.alibaba.bizworks.ide.plugin.idea.config.inspection.InspectionConfig

data class BaseConfig(
    internal var commonConfig: CommonConfig = CommonConfig(),
    internal var inspectionConfig: InspectionConfig = InspectionConfig()
)
