/*
 * Declares a Retrofit endpoint that posts project and application codes and returns the feature
 * nodes the current user may use, wrapped in a single response.
 */
package com.alibaba.bizworks.sync.infra.permission.client

import com.alibaba.bizworks.infra.dto.SingleResponse
import com.alibaba.bizworks.sync.infra.permission.dto.GetFeatureNodesDTO
import com.alibaba.bizworks.sync.infra.permission.dto.PermissionFeatureNodesDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface FrontPermissionRpcClient {

  /**
   * Returns a Call, so no request is sent until the caller executes it.
   */
  @POST("/user/v1/permission/listCurrUserAllowFeatureNodes")
  fun listCurrUserAllowFeatureNodes(@Body getFeatureNodesDTO: GetFeatureNodesDTO?): Call<SingleResponse<PermissionFeatureNodesDTO>>
}
