/*
 * Implements the permission gateway by putting the two codes into a request body, sending it
 * through a Retrofit client obtained from the client manager, and converting the response data
 * into the domain permission type through the converter's shared instance.
 */
package com.alibaba.bizworks.sync.infra.permission.gateway

import com.alibaba.bizworks.ide.domain.premission.BwPermission
import com.alibaba.bizworks.ide.domain.premission.PermissionGateway
import com.alibaba.bizworks.sync.infra.http.ClientManager
import com.alibaba.bizworks.sync.infra.http.get
import com.alibaba.bizworks.sync.infra.permission.client.FrontPermissionRpcClient
import com.alibaba.bizworks.sync.infra.permission.converter.BwPermissionConverter
import com.alibaba.bizworks.sync.infra.permission.dto.GetFeatureNodesDTO

open class FrontPermissionGatewayImpl(clientManager: ClientManager) : PermissionGateway {

  /**
   * The client is obtained once, when the gateway is constructed, and reused for every call.
   */
  private val frontPermissionRpcClient: FrontPermissionRpcClient = clientManager.getClient(FrontPermissionRpcClient::class.java)

  override fun listCurrUserAllowFeatureNodes(projectCode: String, applicationCode: String): BwPermission {
    val getFeatureNodesDTO = GetFeatureNodesDTO().apply {
      this.projectCode = projectCode
      this.applicationCode = applicationCode
    }
    // The response's data is handed to the converter without a null check, so a missing payload
    // reaches the converter as null.
    val dto = frontPermissionRpcClient.listCurrUserAllowFeatureNodes(getFeatureNodesDTO).get().data
    return BwPermissionConverter.INSTANCE.toBwPermission(dto)
  }
}
