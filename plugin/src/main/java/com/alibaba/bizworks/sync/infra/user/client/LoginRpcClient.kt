/*
 * Declares Retrofit calls to the user service for the current user's identity and full info. Each
 * call posts a login body and sends the personal access token in a header.
 */
package com.alibaba.bizworks.sync.infra.user.client

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksFullUserInfo
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksUserInfo
import com.alibaba.bizworks.infra.dto.SingleResponse
import com.alibaba.bizworks.sync.infra.user.dto.LoginDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface LoginRpcClient {

    @POST(value = "/user/v1/userApi/getCurrentUserIdentity")
    fun getCurrentUserIdentity(
        @Header("x-bw-us-auth-personal-access-token") pat: String,
        @Body loginDTO: LoginDTO
    ): Call<SingleResponse<BizWorksUserInfo>>

    /**
     * Same request shape as the identity call; only the path and response type differ.
     */
    @POST(value = "/user/v1/userApi/currUserFullInfo")
    fun getCurrUserFullInfo(
        @Header("x-bw-us-auth-personal-access-token") pat: String,
        @Body loginDTO: LoginDTO
    ): Call<SingleResponse<BizWorksFullUserInfo>>

}
