/*
 * Runs Retrofit calls synchronously and turns failures into exceptions with readable messages,
 * logging request and response details first. get checks the HTTP status, a missing body and, for
 * bodies of the Response envelope type, the server's business code, and wraps network, parsing and
 * other errors in RequestException. logError picks the log level, and errorToMessage assembles the
 * request and response dump.
 */
package com.alibaba.bizworks.sync.infra.http

import com.alibaba.bizworks.ide.common.env.EnvUtils
import com.alibaba.bizworks.ide.common.exception.BizReqException
import com.alibaba.bizworks.ide.common.exception.RequestException
import com.alibaba.bizworks.ide.common.utils.RegistryUtil
import com.alibaba.bizworks.ide.common.utils.json
import com.alibaba.bizworks.infra.dto.Response
import com.fasterxml.jackson.databind.exc.MismatchedInputException
import java.net.UnknownHostException
import mu.KotlinLogging
import okhttp3.RequestBody
import okio.Buffer
import retrofit2.Call

private val log = KotlinLogging.logger {}

fun <T> Call<T>.get(): T {
    try {
        val response = execute()
        if (!response.isSuccessful) {
            // 407 is the HTTP status for missing or rejected proxy authentication, so the message
            // points at the proxy settings.
            if (response.code() == 407) {
                RequestException("请检查BizWorks Proxy 认证是否开启！账号密码配置是否正确！").apply {
                    logError(this@get, message!!, response, this)
                    throw this
                }
            }
            RequestException("服务端响应不符合预期,Http 响应状态码 ${response.code()}。").apply {
                logError(this@get, message!!, response, this)
                throw this
            }
        }
        response.body().let {
            if (it == null) {
                RequestException("请求结果异常,服务端未返回数据。").apply {
                    logError(this@get, message!!, response, this)
                    throw this
                }
            }
            // Only bodies of the Response envelope type are checked for a business error code; any
            // other non-null body is returned as is.
            if (it is Response) {
                if (!it.isSuccess) {
                    // The two not-found codes are only traced, so the unsuccessful envelope is
                    // still returned and the caller must check isSuccess itself.
                    when (it.code) {
                        "BWE_03050000", "BWE_03010031" -> {
                            // "BWE_03050000": 服务器资源不存在；
                            // "BWE_03010031": 资源不存在
                            log.trace { "服务端资源不存在！server error code: ${it.code}" }
                        }

                        else -> {
                            BizReqException(it.code, it.message).apply {
                                logError(this@get, "${it.code}:${it.message}", response, this)
                                throw this
                            }
                        }
                    }
                }
                return it
            } else {
                return it
            }
        }
    } catch (e: RequestException) {
        // RequestExceptions built and logged above are rethrown unchanged, so the generic handler
        // below does not wrap or log them a second time.
        throw e
    } catch (e: UnknownHostException) {
        val msg = "网络异常,请检查服务器地址配置和域名解析是否正确！"
        logError(this, msg, null, e)
        throw RequestException(msg, e)
    } catch (e: MismatchedInputException) {
        val msg = "服务端内容无法正确解析。请检查认证配置或服务端是否有脏数据!"
        logError(this, msg, null, e)
        throw RequestException(msg, e)
    } catch (e: Exception) {
        val msg = "请求服务端发生未知异常，异常信息：[${e.message}]"
        logError(this, msg, null, e)
        throw RequestException(msg, e)
    }
}

private fun <T> logError(
    call: Call<T>,
    msg: String,
    response: retrofit2.Response<T>?,
    e: Exception?,
) {
    // Logging at error level with the exception lets the IDE show it as a fatal error; this
    // happens in dev or when the registry key is on, otherwise only a warning with the message is
    // written.
    val logErrorWithException =
        EnvUtils.isDev() || RegistryUtil.booleanValue("bizworks.log.fatal.request", false)

    call.request().let {
        val errorMsg = errorToMessage(msg, it, response)
        if (logErrorWithException) {
            log.error(e) { errorMsg }
        } else {
            log.warn { errorMsg }
        }
    }
}

private fun errorToMessage(
    msg: String,
    it: okhttp3.Request,
    response: retrofit2.Response<*>?
): String {
    val rawResponse = response?.raw()
    // The raw response holds the request as finally sent, after the interceptors rewrote its URL,
    // so that URL is kept whole; the call's own request still carries the Retrofit base URL, which
    // is stripped.
    val retryReq = rawResponse?.request
    val theReq = retryReq ?: it
    val isRaw = retryReq != null
    val reqUrl = if (isRaw) theReq.url.toString() else theReq.url.toString().removePrefix("https://bizworks.aliyun.com/")
    val reqBodyStr = theReq.body?.string()
    // The raw body may already have been consumed by the converter, so the parsed body is
    // serialized back to JSON instead, or null if that fails too.
    val rawBodyStr = try {
        rawResponse?.body?.string()
    } catch (e: Exception) {
        try {
            json.writeValueAsString(response?.body())
        } catch (e: Exception) {
            null
        }
    }

    return """
            与服务端交互期间发生非预期的结果。异常信息说明："$msg"
            (可通过 Registry 切换 key "bizworks.log.fatal.request" 以控制此信息是否通过 IDE Fatal Errors 展示，以创建错误报告。)
            
            
            请求详情：
                request url: $reqUrl
                request body: $reqBodyStr
                response info: ${response?.toString()}
                response Body: $rawBodyStr
        """.trimIndent()
}

/**
 * Copies the body into an in-memory buffer and decodes it as UTF-8, whatever charset the content
 * type names.
 */
fun RequestBody.string(): String {
    return Buffer().let {
        this.writeTo(it)
        return it.readUtf8()
    }
}
