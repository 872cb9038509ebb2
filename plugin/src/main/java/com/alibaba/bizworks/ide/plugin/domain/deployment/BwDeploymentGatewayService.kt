/*
 * Exposes DeploymentGatewayImpl as an IntelliJ service, constructed with the GatewayClientService
 * instance that is looked up when this service is created.
 */
package com.alibaba.bizworks.ide.plugin.domain.deployment

import com.alibaba.bizworks.ide.plugin.domain.common.GatewayClientService
import com.alibaba.bizworks.sync.infra.deployment.gateway.DeploymentGatewayImpl
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

@Service
class BwDeploymentGatewayService : DeploymentGatewayImpl(service<GatewayClientService>())
