/*
 * Adds a JSON content type and authentication headers to each outgoing OkHttp request, using the
 * current API configuration to choose between cookie and personal-access-token authentication.
 */
package com.alibaba.bizworks.sync.infra.http

import com.alibaba.bizworks.ide.domain.sync.framework.config.GlobalConfigManager
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksAuthType

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 统一往请求头部插入X-BW-US-Auth-Way，X-BW-US-Auth-Personal-Access-Token字段
 */
private const val BW_AUTH_WAY_HEADER = "x-bw-us-auth-way"
private const val BW_TOKEN_HEADER = "x-bw-us-auth-personal-access-token"
private const val BW_AUTH_WAY_HEADER_VAL = "personal_access_token"

class BizAuthInterceptor(private val configManager: GlobalConfigManager) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Read on every request, so configuration changes apply to the next call without
        // rebuilding the client.
        val apiConfig = configManager.needValidApiConfig()

        val oriReq = chain.request()
        val reqBuilder = oriReq.newBuilder()
        reqBuilder.header("Content-Type", "application/json")

        // A token header the caller already set takes priority over the configured token; an empty
        // value is sent only when neither exists.
        val token = reqBuilder.build().header(BW_TOKEN_HEADER)
        // Auth types other than these two get only the Content-Type change.
        when (apiConfig.authType) {
            BizWorksAuthType.COOKIE -> reqBuilder.header("Cookie", apiConfig.token)
            BizWorksAuthType.ACCESS_TOKEN -> reqBuilder
                .header(BW_AUTH_WAY_HEADER, BW_AUTH_WAY_HEADER_VAL)
                .header(BW_TOKEN_HEADER, token ?: apiConfig.token ?: "")
                .header("User-Agent", configManager.userAgent)
            else -> {}
        }
        val req = reqBuilder
            .build()
        return chain.proceed(req)
    }

}
