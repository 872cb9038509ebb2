/*
 * Sends an application's API update request through an ApimClient, which is fetched from the
 * ClientManager once when the gateway is built.
 */
package com.alibaba.bizworks.sync.infra.api.gateway

import com.alibaba.bizworks.sync.infra.api.client.ApimClient
import com.alibaba.bizworks.sync.infra.api.dto.UpdateApisByApplicationRequest
import com.alibaba.bizworks.sync.infra.http.ClientManager
import com.alibaba.bizworks.sync.infra.http.get

open class ApimGatewayImpl(clientManager: ClientManager) {
    private val apimClient: ApimClient = clientManager.getClient(ApimClient::class.java)
    fun updateApisByApplication(request: UpdateApisByApplicationRequest) {
        val response = apimClient.updateApisByApplication(request)
        // The value returned by get is not used.
        response.get()
    }
}
