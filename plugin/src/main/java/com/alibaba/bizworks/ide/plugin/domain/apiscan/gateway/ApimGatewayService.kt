package com.alibaba.bizworks.ide.plugin.domain.apiscan.gateway

import com.alibaba.bizworks.ide.plugin.domain.common.GatewayClientService
import com.alibaba.bizworks.sync.infra.api.gateway.ApimGatewayImpl
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

/**
 * Application-level service for the platform's API management (report scanned APIs); the gateway
 * client is looked up once, when this service is constructed.
 */
@Service
class ApimGatewayService : ApimGatewayImpl(service<GatewayClientService>())
