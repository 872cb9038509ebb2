package com.alibaba.bizworks.sync.infra.http

import com.alibaba.bizworks.ide.domain.sync.framework.config.GlobalConfigManager
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ProxyGroup
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Response

class HttpProxyInterceptor(private val configManager: GlobalConfigManager) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The header is set on every plain HTTP request, even when no proxy is configured. An HTTPS
        // request goes through a tunnel to the server itself, so it never carries the header.
        if (chain.request().isHttps) {
            return chain.proceed(chain.request())
        }
        val proxyConfig = configManager.proxyConfig
        // Recomputed on every plain HTTP request, so proxy config changes apply without rebuilding
        // the client.
        val credentials =
            if (proxyConfig?.authentication == true && proxyConfig.proxyGroup != ProxyGroup.NO_PROXY) {
                // A missing user or password becomes an empty string.
                Credentials.basic(proxyConfig.user ?: "", proxyConfig.password ?: "")
            } else {
                // 未启用代理认证时使用占位凭据
                Credentials.basic("no authentication", "no configuration proxy authentication")
            }
        val modifiedRequest = chain.request().newBuilder()
            .header("Proxy-Authorization", credentials)
            .build()
        return chain.proceed(modifiedRequest)
    }
}
