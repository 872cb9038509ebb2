/*
 * Retrofit interface that posts an application's API folders and models in one bulk update call.
 */
package com.alibaba.bizworks.sync.infra.api.client

import com.alibaba.bizworks.infra.dto.SingleResponse
import com.alibaba.bizworks.sync.infra.api.dto.UpdateApisByApplicationRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ApimClient {

    @POST("/devBackend/apim/v1/define/updateApisByApplication/v2")
    fun updateApisByApplication(@Body request: UpdateApisByApplicationRequest): Call<SingleResponse<Void>>
}
