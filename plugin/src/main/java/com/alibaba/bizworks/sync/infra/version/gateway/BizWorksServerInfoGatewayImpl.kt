/*
 * Fetches server info by posting a default LoginDTO through a Retrofit client obtained once from
 * the ClientManager at construction. The response data is converted to the domain BwServerInfo, a
 * registry setting may then replace its version, and the result is returned.
 */
package com.alibaba.bizworks.sync.infra.version.gateway

import com.alibaba.bizworks.ide.common.utils.RegistryUtil
import com.alibaba.bizworks.ide.domain.version.BizWorksServerInfoGateway
import com.alibaba.bizworks.ide.domain.version.BwServerInfo
import com.alibaba.bizworks.sync.infra.http.ClientManager
import com.alibaba.bizworks.sync.infra.http.get
import com.alibaba.bizworks.sync.infra.user.dto.LoginDTO
import com.alibaba.bizworks.sync.infra.version.client.BizWorksServerInfoClient
import com.alibaba.bizworks.sync.infra.version.converter.ServerInfoDTOConverter

import mu.KotlinLogging

import org.apache.commons.lang3.StringUtils

open class BizWorksServerInfoGatewayImpl(clientManager: ClientManager) : BizWorksServerInfoGateway {

    companion object {
        private val log = KotlinLogging.logger {}
    }

    private val serverInfoClient: BizWorksServerInfoClient =
        clientManager.getClient(BizWorksServerInfoClient::class.java)

    override fun getServerInfo(): BwServerInfo {
        // A new default LoginDTO is sent on each call, and nothing here caches the result, so
        // every invocation goes through the client again.
        val response = serverInfoClient.bizWorksServerInfo(LoginDTO()).get()
        val rs = ServerInfoDTOConverter.INSTANCE.toMd(response.data)
        // Runs before the non-null assertion, so a null conversion result passes through here
        // untouched.
        mockServerVersionIfNeed(rs)
        // Throws NullPointerException when the conversion produced null.
        return rs!!
    }

    // Overrides the reported server version when the registry key holds a non-blank value other than "NONE".
    private fun mockServerVersionIfNeed(serverInfo: BwServerInfo?) {
        if (null == serverInfo) {
            return
        }
        val mockVersion = RegistryUtil.stringValue("bizworks.mock.bizworks.version")
        // A blank value or the sentinel "NONE" keeps the reported version, while a value such as
        // "1.2.0" replaces it.
        if (StringUtils.isBlank(mockVersion) || "NONE" == mockVersion) {
            return
        }
        log.info("mock bizworks server version to {}", mockVersion)
        serverInfo.version = (mockVersion)
    }
}
