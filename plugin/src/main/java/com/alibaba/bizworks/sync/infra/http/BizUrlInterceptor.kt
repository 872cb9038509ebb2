/*
 * Rewrites the scheme, host and port of each OkHttp request to the server URL given by
 * serverUrlFun, keeping the path and query. The parsed base is cached and parsed again only when
 * the returned string changes.
 */
package com.alibaba.bizworks.sync.infra.http

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class BizUrlInterceptor(
    private val serverUrlFun: () -> String = { ClientManager.DEFAULT_HOST },
) : Interceptor {

    @Volatile
    private var preBaseUrl: String = ""

    @Volatile
    private var baseHttpUrl: HttpUrl? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val serverUrl = serverUrlFun.invoke()
        // This unlocked check is the fast path; replaceHttpUrl checks again under the lock, so the
        // string is parsed only once even when calls overlap.
        if (preBaseUrl != serverUrl) {
            replaceHttpUrl(serverUrl)
        }

        val oriReq = chain.request()
        val originalHttpUrl: HttpUrl = chain.request().url
        val url = baseHttpUrl?.let {
            originalHttpUrl.newBuilder()
                .scheme(it.scheme)
                .host(it.host)
                .port(it.port)
                .build()
        } ?: originalHttpUrl
        val request: Request = oriReq.newBuilder()
            .url(url)
            .build()
        return chain.proceed(request)
    }

    private fun replaceHttpUrl(serverUrl: String) {
        synchronized(this) {
            if (preBaseUrl != serverUrl) {
                preBaseUrl = serverUrl
                // An unparsable URL stores null, and requests then keep their own URL; preBaseUrl
                // still changes, so the same bad string is not parsed again.
                baseHttpUrl = serverUrl.toHttpUrlOrNull()
            }
        }
    }


}
