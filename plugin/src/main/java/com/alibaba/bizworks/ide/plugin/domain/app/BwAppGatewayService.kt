package com.alibaba.bizworks.ide.plugin.domain.app

import com.alibaba.bizworks.ide.plugin.domain.common.GatewayClientService
import com.alibaba.bizworks.sync.infra.app.gateway.BwAppGatewayImpl
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

/**
 * Project-level gateway to the platform's applications, built on the shared GatewayClientService.
 */
@Service
class BwAppGatewayService : BwAppGatewayImpl(service<GatewayClientService>())
