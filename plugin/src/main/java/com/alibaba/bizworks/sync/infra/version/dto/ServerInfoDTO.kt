/*
 * Mutable server-info payload: server and toolkit version strings plus stats settings, each
 * nullable and null by default.
 */
package com.alibaba.bizworks.sync.infra.version.dto

import com.alibaba.bizworks.stats.client.dto.config.StatsConfigDTO

class ServerInfoDTO {
    var version: String? = null
    var compatibleVersion: String? = null
    var minToolkitVersion: String? = null
    var matchingToolkitVersion: String? = null
    var statsConfig: StatsConfigDTO? = null
}
