/*
 * Server info and last upgrade-reminder time, both empty until assigned: null and 0.
 */
package com.alibaba.bizworks.ide.plugin.idea.config.persistent

import com.alibaba.bizworks.ide.domain.version.BwServerInfo

data class AppStateDO(
        var serverInfo: BwServerInfo? = null,
        var lastRemindUpgradeTime: Long = 0
)
