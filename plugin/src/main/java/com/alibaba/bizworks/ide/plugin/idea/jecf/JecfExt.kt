/*
 * Bridges Kotlin and the page in a JCEF browser. Kotlin-to-page messages go through postMessage,
 * which builds a script and runs it with runJS. Page-to-Kotlin calls go through JBCefJSQuery
 * handlers exposed as window functions, and anyToResponse turns their results into replies. callJs
 * adds request/response: it stores a future under a snowflake id in a map kept as a browser
 * property, then posts a "callJs" message. The page's responseCall completes and removes that
 * future. initCallHandler must run before callJs, since it creates both the map and responseCall.
 */
package com.alibaba.bizworks.ide.plugin.idea.jecf

import cn.hutool.core.util.IdUtil

import com.alibaba.bizworks.ide.common.log.devInfoT
import com.alibaba.bizworks.ide.common.utils.json
import com.fasterxml.jackson.core.JacksonException
import com.intellij.openapi.util.Disposer
import com.intellij.ui.jcef.JBCefBrowser
import com.intellij.ui.jcef.JBCefJSQuery
import com.jetbrains.rd.util.concurrentMapOf

import java.util.concurrent.CompletableFuture

import mu.KLogger
import mu.KotlinLogging

import org.cef.browser.CefBrowser
import org.cef.browser.CefFrame
import org.cef.handler.CefLoadHandlerAdapter
import org.intellij.lang.annotations.Language

val log: KLogger = KotlinLogging.logger { }

/**
 * data is pasted into the script as a raw JS object expression and spread, and type is written
 * after it, so it wins over any type key. For example, type "x" with data "{a:1}" posts {a:1,
 * type:"x"}.
 */
fun JBCefBrowser.postMessage(type: String, @Language("JavaScript") data: String) {
    runJS(
        // language=JavaScript
        """
            window.postMessage({
                ...$data,
                type: "$type"
            }, origin)
        """, "postMessage"
    )
}

/**
 * Null data becomes "{}". The JSON text is serialized a second time, so the script gets a quoted
 * string literal and JSON.parse turns it back into an object.
 */
fun JBCefBrowser.postMessage(type: String, data: Any?) {
    val jsonStr = data?.let {
        json.writeValueAsString(it)
    } ?: "{}"
    // the JSON text is passed as an escaped JS string literal so it cannot break out of the script
    runJS(
        // language=JavaScript
        """
            var json = JSON.parse(${json.writeValueAsString(jsonStr)})
            window.postMessage({
                ...json,
                type: "$type"
            }, origin)
        """, "postMessage"
    )
}

fun JBCefBrowser.runJS(@Language("JavaScript") js: String, jsOperation: String = "") {
    if (this.isDisposed) {
        log.warn("runJS[$jsOperation]: controller is disposed")
        return
    }

    cefBrowser.executeJavaScript(js.trimIndent(), cefBrowser.url, 0)
}

/**
 * window.callPlatform is defined once, at call time. No load handler is added here, unlike
 * addHandler.
 */
fun JBCefBrowser.setDefaultHandler(handler: (String) -> Any?) {
    val defaultQuery = JBCefJSQuery.create(this)
    defaultQuery.addHandler { param ->
        log.devInfoT { "Default Handler: 处理 param [$param]" }
        anyToResponse(handler(param))
    }
    this.runJS(
        // language=JavaScript
        """
        window.callPlatform = function (param) {
            ${defaultQuery.inject("param")}
        };
        """
    )
    Disposer.register(this, defaultQuery)
}

/**
 * T is reified so the incoming JSON can be read as T. A decode failure sends the error text back
 * to JS instead of throwing.
 */
inline fun <reified T> JBCefBrowser.addHandler(
    funName: String, crossinline handler: (T) -> Any?
) {
    val query = JBCefJSQuery.create(this)
    query.addHandler { param ->
        try {
            log.devInfoT { "$funName 调用: 处理 param [$param]" }
            val typedParam = json.readValue<T>(param, T::class.java)
            anyToResponse(handler(typedParam))
        } catch (e: JacksonException) {
            val msg = "$funName 调用 error: param [$param] 无法正确反序列化为类型 ${T::class.java.name}"
            log.error(e) { msg }
            JBCefJSQuery.Response(msg)
        }
    }
    Disposer.register(this, query)
    val js =
        //language=JavaScript
        """
        window.$funName = function (param) {
            ${query.inject("param")}
        };
        """
    // The function is injected each time a main frame finishes loading. So it only appears after
    // the next page load that follows this call.
    val loadCall = { this.runJS(js) }
    val loadHandler = object : CefLoadHandlerAdapter() {
        override fun onLoadEnd(browser: CefBrowser, frame: CefFrame, httpStatusCode: Int) {
            if (frame.isMain) {
                loadCall()
            }
        }
    }
    val jbCefClient = this.jbCefClient
    jbCefClient.addLoadHandler(loadHandler, cefBrowser)
    // On browser disposal, the load handler is detached from the client.
    Disposer.register(this) {
        jbCefClient.removeLoadHandler(loadHandler, cefBrowser)
    }
    Disposer.register(this, query)
}

/**
 * Strings pass through unchanged, and null means no reply. Anything else is sent as JSON, so
 * mapOf("a" to 1) is sent as {"a":1}.
 */
fun anyToResponse(any: Any?): JBCefJSQuery.Response? = when (any) {
    is String -> JBCefJSQuery.Response(any)
    null -> null
    else -> JBCefJSQuery.Response(json.writeValueAsString(any))
}

fun JBCefBrowser.isCallHandlerInit() = isProperty("__BWT_INIT_CALL__")

private fun JBCefBrowser.getRsMap(): MutableMap<String, CompletableFuture<JsCallResponse>> {
    val property = getProperty("__BWT_CALL_RS__")
    // The cast throws if initCallHandler has not yet stored the map.
    @Suppress("UNCHECKED_CAST") val rsMap = property as MutableMap<String, CompletableFuture<JsCallResponse>>
    return rsMap
}

fun JBCefBrowser.initCallHandler() {
    // The first check avoids the lock; the second, inside synchronized, stops two threads from
    // installing the handler twice.
    if (this.isCallHandlerInit()) return

    val browser = this

    synchronized(this) {
        if (browser.isCallHandlerInit()) return

        // The map is stored before the init flag is set at the end of this block, so a browser
        // marked initialized already has its map.
        browser.setProperty("__BWT_CALL_RS__", concurrentMapOf<String, CompletableFuture<JsCallResponse>>())

        val funName = "responseCall"
        val query = JBCefJSQuery.create(browser)
        query.addHandler { param ->
            try {
                log.devInfoT { "$funName 调用: 处理 param [$param]" }
                val response: JsCallResponse? = json.readValue(param, JsCallResponse::class.java)
                if (response != null) {
                    val rsMap = browser.getRsMap()
                    val callId = response.callId
                    // An unknown or already answered callId completes nothing. The entry is
                    // removed either way.
                    rsMap[callId]?.complete(response)
                    rsMap.remove(callId)
                }
                anyToResponse(null)
            } catch (e: JacksonException) {
                val msg = "$funName 调用 error: param [$param] 无法正确反序列化为类型 ${JsCallResponse::class.java.name}"
                log.error(e) { msg }
                JBCefJSQuery.Response(msg)
            }
        }
        Disposer.register(browser, query)
        val js =
            //language=JavaScript
            """
        window.$funName = function (param) {
            ${query.inject("param")}
        };
        """
        val loadCall = { browser.runJS(js) }
        val loadHandler = object : CefLoadHandlerAdapter() {
            override fun onLoadEnd(browser: CefBrowser, frame: CefFrame, httpStatusCode: Int) {
                if (frame.isMain) {
                    loadCall()
                }
            }
        }
        val jbCefClient = browser.jbCefClient
        jbCefClient.addLoadHandler(loadHandler, browser.cefBrowser)
        Disposer.register(browser) {
            jbCefClient.removeLoadHandler(loadHandler, browser.cefBrowser)
        }
        Disposer.register(browser, query)

        browser.setProperty("__BWT_INIT_CALL__", true)
    }
}

fun JBCefBrowser.callJs(callType: String, param: Any? = null): CompletableFuture<JsCallResponse> {
    // This only logs; the call still goes on to read the map.
    if (!this.isCallHandlerInit()) {
        log.error { "请先调用 initCallHandler, 进行 Handler 初始化" }
    }

    val callId = callIdGen.nextIdStr()
    val request = JsCallRequest(callId, callType, param)

    val rsMap = getRsMap()
    val future = CompletableFuture<JsCallResponse>()

    // The future is registered before the message is posted, so a quick reply can find it.
    rsMap[callId] = future
    postMessage("callJs", request)

    return future
}

/**
 * Snowflake ids are unique per generator and are used as string keys.
 */
private val callIdGen = IdUtil.getSnowflake()
