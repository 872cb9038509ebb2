package com.alibaba.bizworks.ide.plugin.domain.stats

import com.alibaba.bizworks.ide.plugin.domain.common.GatewayClientService
import com.alibaba.bizworks.sync.infra.stats.gateway.StatsGatewayImpl
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

/**
 * Application-level gateway that reports action counts, through the stats client of the shared
 * GatewayClientService (no auth header, short read timeout).
 */
@Service
class StatsGatewayService : StatsGatewayImpl(service<GatewayClientService>().createStatsClient())
