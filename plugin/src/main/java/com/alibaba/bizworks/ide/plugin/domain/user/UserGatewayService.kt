/*
 * Registers the inherited user gateway as an IDE service, built from the GatewayClientService and
 * ApplicationConfigService instances, so BizWorksUserService can obtain it by type.
 */
package com.alibaba.bizworks.ide.plugin.domain.user

import com.alibaba.bizworks.ide.plugin.domain.common.GatewayClientService
import com.alibaba.bizworks.ide.plugin.idea.config.ApplicationConfigService
import com.alibaba.bizworks.sync.infra.user.gateway.UserGatewayImpl
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

@Service
class UserGatewayService : UserGatewayImpl(
    service<GatewayClientService>(), service<
        ApplicationConfigService
    >()
)
