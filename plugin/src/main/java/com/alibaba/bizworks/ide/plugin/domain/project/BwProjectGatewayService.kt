/*
 * Exposes BwProjectGatewayImpl as an IntelliJ service, constructed with the GatewayClientService
 * instance that is looked up when this service is created.
 */
package com.alibaba.bizworks.ide.plugin.domain.project

import com.alibaba.bizworks.ide.plugin.domain.common.GatewayClientService
import com.alibaba.bizworks.sync.infra.project.gateway.BwProjectGatewayImpl
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

@Service
class BwProjectGatewayService : BwProjectGatewayImpl(service<GatewayClientService>())
