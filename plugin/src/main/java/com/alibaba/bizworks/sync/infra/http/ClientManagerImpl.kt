/*
 * Lazily builds one OkHttpClient and one Retrofit on top of it, each created once under a lock on
 * this instance and then reused. getClient turns service interfaces into Retrofit proxies over
 * that shared client, so they all pass through the same interceptor chain. createStatsClient
 * derives a separate client with a shorter read timeout and without the auth interceptor.
 */
package com.alibaba.bizworks.sync.infra.http

import com.alibaba.bizworks.ide.domain.sync.framework.config.GlobalConfigManager
import com.alibaba.bizworks.sync.infra.stats.client.ActionStatsClient
import com.fasterxml.jackson.databind.DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature.FAIL_ON_EMPTY_BEANS
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.internal.immutableListOf
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

open class ClientManagerImpl(private val configManager: GlobalConfigManager) : ClientManager {
    /**
     * Volatile makes the double-checked lock sound: a thread that reads a non-null value without
     * locking also sees the fully built object.
     */
    @Volatile
    private var underOkHttpClient: OkHttpClient? = null

    @Volatile
    private var underRetrofit: Retrofit? = null

    private fun getOkHttpClient(): OkHttpClient {
        if (underOkHttpClient == null) {
            // Both lazy getters lock the same monitor, and getRetrofit calls this method while
            // already holding it, which works because JVM monitors are reentrant.
            synchronized(this) {
                if (underOkHttpClient == null) {
                    underOkHttpClient = createOkHttpClient(configManager)
                }
            }
        }
        return underOkHttpClient!!
    }

    private fun createOkHttpClient(configManager: GlobalConfigManager): OkHttpClient {
        val loggingInterceptor = CustomHttpLoggingInterceptor()
        // HttpProxyInterceptor sets this header on every plain HTTP request, so it must never reach
        // the log.
        loggingInterceptor.redactHeader("Proxy-Authorization")
        val proxySelector = BizProxySelector(configManager)
        // Interceptors run in this order: the URL is rewritten first, then auth and proxy headers
        // are added, and logging runs last so it records the final request with
        // Proxy-Authorization hidden.
        return OkHttpClient.Builder()
            .addInterceptor(BizUrlInterceptor { configManager.needValidApiConfig().serverUrl })
            .addInterceptor(BizAuthInterceptor(configManager))
            .addInterceptor(HttpProxyInterceptor(configManager))
            .addInterceptor(loggingInterceptor)
            .pingInterval(5, TimeUnit.SECONDS)
            .readTimeout(Duration.ofSeconds(2 * 60L))
            .retryOnConnectionFailure(true)
            .proxySelector(proxySelector)
            .protocols(listOf(Protocol.HTTP_1_1))
            .connectionSpecs(
                immutableListOf(
                    ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS,
                    ConnectionSpec.CLEARTEXT
                )
            )
            .build()
    }

    private fun getRetrofit(): Retrofit {
        if (underRetrofit == null) {
            synchronized(this) {
                if (underRetrofit == null) {
                    underRetrofit = createRetrofit(getOkHttpClient())
                }
            }
        }
        return underRetrofit!!
    }

    private fun createRetrofit(okHttpClient: OkHttpClient): Retrofit {
        val om = ObjectMapper()
        // Fields the server sends that the DTOs lack are ignored instead of failing the call.
        om.configure(FAIL_ON_UNKNOWN_PROPERTIES, false)
        // the login and server-info calls send an empty LoginDTO, which is written as {}
        om.configure(FAIL_ON_EMPTY_BEANS, false)
        return Retrofit.Builder()
            .client(okHttpClient)
            // Interceptor 将会覆盖 baseUrl
            .baseUrl("https://bizworks.aliyun.com/")
            .addConverterFactory(JacksonConverterFactory.create(om))
            .build()
    }

    /**
     * Builds a fresh client and Retrofit on every call, starting from the shared client's
     * configuration.
     */
    fun createStatsClient(): ActionStatsClient {
        val httpClientBuilder = getOkHttpClient().newBuilder()
        httpClientBuilder.interceptors().removeIf { interceptor: Interceptor? ->
            interceptor is BizUrlInterceptor
                    || interceptor is BizAuthInterceptor
        }
        // Re-adding only the URL interceptor at index 0 keeps URL rewriting ahead of the proxy and
        // logging interceptors, while BizAuthInterceptor no longer runs for stats requests.
        httpClientBuilder.interceptors()
            .add(0, BizUrlInterceptor { configManager.needValidApiConfig().serverUrl })
        // Stats calls give up after 5 seconds of read inactivity instead of the shared 2 minutes.
        httpClientBuilder.readTimeout(Duration.ofSeconds(5))
        val httpClient = httpClientBuilder.build()
        // Retrofit.newBuilder keeps the Jackson converter and base URL; only the client is
        // swapped.
        return getRetrofit().newBuilder().client(httpClient).build().create(ActionStatsClient::class.java)
    }

    override fun <T> getClient(clazz: Class<T>): T {
        return getRetrofit().create(clazz)
    }
}
