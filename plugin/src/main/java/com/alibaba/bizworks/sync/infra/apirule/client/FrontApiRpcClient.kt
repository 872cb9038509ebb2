/*
 * Retrofit interface that posts a module's identifying codes and versions as the request body and
 * returns a call wrapping a single ApiDefineRuleDTO.
 */
package com.alibaba.bizworks.sync.infra.apirule.client

import com.alibaba.bizworks.infra.dto.SingleResponse
import com.alibaba.bizworks.sync.infra.apirule.dto.ApiDefineRuleDTO
import com.alibaba.bizworks.sync.infra.apirule.dto.GetApiDefineRuleDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface FrontApiRpcClient {

    @POST("/devBackend/v1/api/getApiDefineRule")
    fun getApiDefineRule(@Body param: GetApiDefineRuleDTO?): Call<SingleResponse<ApiDefineRuleDTO>>
}
