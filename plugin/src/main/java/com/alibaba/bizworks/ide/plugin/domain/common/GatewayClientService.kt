package com.alibaba.bizworks.ide.plugin.domain.common

import com.alibaba.bizworks.ide.plugin.idea.config.ApplicationConfigService
import com.alibaba.bizworks.sync.infra.http.ClientManagerImpl
import com.intellij.openapi.components.Service

/**
 * The one HTTP client manager of the plug-in, shared by every gateway service: its Retrofit clients
 * go to the server URL, token and proxy held by [ApplicationConfigService].
 */
@Service
class GatewayClientService : ClientManagerImpl(ApplicationConfigService.getInstance())
