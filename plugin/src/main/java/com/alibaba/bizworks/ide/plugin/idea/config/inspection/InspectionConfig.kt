/*
 * Three inspection switches, each on by default and marked for the platform's XML serializer.
 */
package com.alibaba.bizworks.ide.plugin.idea.config.inspection

import com.intellij.util.xmlb.annotations.Property

data class InspectionConfig(
    @Property val isBasicEnable: Boolean = true,
    @Property val isBwfEnable: Boolean = true,
    @Property val isSyncEnable: Boolean = true,
)
