package com.alibaba.bizworks.sync.infra.http

import mu.KotlinLogging
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

private val log = KotlinLogging.logger {}

/**
 * Logs each request and response (line, headers and body) to the plug-in's log at debug level,
 * through OkHttp's HttpLoggingInterceptor. Nothing is logged, and no body is read, while debug is
 * off. Headers named in [redactHeader] are logged as "██".
 */
class CustomHttpLoggingInterceptor : Interceptor {

    private val delegate = HttpLoggingInterceptor { message -> log.debug { message } }

    fun redactHeader(name: String) {
        delegate.redactHeader(name)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // The level follows the log's level on every request, so turning debug on takes effect at once.
        delegate.level = if (log.isDebugEnabled) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        return delegate.intercept(chain)
    }
}
