/*
 * Declares the Retrofit endpoint that posts a LoginDTO to the server-info action and returns a
 * deferred call yielding a SingleResponse wrapping ServerInfoDTO.
 */
package com.alibaba.bizworks.sync.infra.version.client

import com.alibaba.bizworks.infra.dto.SingleResponse
import com.alibaba.bizworks.sync.infra.user.dto.LoginDTO
import com.alibaba.bizworks.sync.infra.version.dto.ServerInfoDTO

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface BizWorksServerInfoClient {

    @POST("/modelCenter/v1/actionStats/info")
    fun bizWorksServerInfo(@Body loginDTO: LoginDTO): Call<SingleResponse<ServerInfoDTO>>
}
