package com.alibaba.bizworks.ide.plugin.domain.api

import com.alibaba.bizworks.ide.plugin.domain.common.GatewayClientService
import com.alibaba.bizworks.sync.infra.apirule.gateway.BwApiGatewayImpl
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

/**
 * Project-level gateway to the platform's API define rules, built on the shared
 * GatewayClientService.
 */
@Service
class BwApiGatewayService : BwApiGatewayImpl(service<GatewayClientService>())
