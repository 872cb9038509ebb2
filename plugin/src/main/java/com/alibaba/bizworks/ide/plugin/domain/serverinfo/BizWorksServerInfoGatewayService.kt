package com.alibaba.bizworks.ide.plugin.domain.serverinfo

import com.alibaba.bizworks.ide.plugin.domain.common.GatewayClientService
import com.alibaba.bizworks.sync.infra.version.gateway.BizWorksServerInfoGatewayImpl
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

/**
 * Application-level gateway to the server's version and stats settings, built on the shared
 * GatewayClientService.
 */
@Service
class BizWorksServerInfoGatewayService : BizWorksServerInfoGatewayImpl(service<GatewayClientService>())
