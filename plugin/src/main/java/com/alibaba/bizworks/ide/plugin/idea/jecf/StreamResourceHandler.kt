/*
 * Answers one browser resource request from a stream. processRequest opens the stream through the
 * provider, then continues the request or cancels it. getResponseHeaders reports 404, or 200 with
 * a MIME type taken from the path's extension and an unknown length. readResponse copies chunks
 * until the stream ends or fails. The stream field is the state these calls share: cancel, end of
 * data and read errors all close it and reset it to null.
 */
package com.alibaba.bizworks.ide.plugin.idea.jecf

import org.cef.callback.CefCallback
import org.cef.handler.CefResourceHandlerAdapter
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse
import java.io.IOException
import java.io.InputStream
import java.net.URI
import java.net.URLConnection

/**
 * 以流的形式响应浏览器的资源请求: [streamProvider] 按请求的 [uri] 打开资源流, 流不存在时请求被拒绝.
 */
class StreamResourceHandler(
    private val uri: URI,
    private val streamProvider: (URI) -> InputStream?,
) : CefResourceHandlerAdapter() {

    /**
     * Set only by processRequest. While null, headers give 404 and reads return false.
     */
    private var stream: InputStream? = null

    override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
        val opened = streamProvider(uri)
        if (opened == null) {
            callback.cancel()
            return false
        }
        stream = opened
        callback.Continue()
        return true
    }

    override fun getResponseHeaders(response: CefResponse, responseLength: IntRef, redirectUrl: StringRef) {
        if (stream == null) {
            response.status = 404
            responseLength.set(0)
            return
        }
        response.status = 200
        response.mimeType = mimeTypeOf(uri.path)
        // The length of a stream is not known ahead, so the body is read until the stream ends.
        responseLength.set(-1)
    }

    /**
     * Returning false ends the body. A count of 0 or -1, including an IOException mapped to -1,
     * closes the stream first.
     */
    override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
        val input = stream ?: return false
        val count = try {
            input.read(dataOut, 0, bytesToRead)
        } catch (e: IOException) {
            log.warn(e) { "读取资源 $uri 失败" }
            -1
        }
        if (count <= 0) {
            bytesRead.set(0)
            close()
            return false
        }
        bytesRead.set(count)
        return true
    }

    override fun cancel() {
        close()
    }

    private fun close() {
        try {
            stream?.close()
        } catch (_: IOException) {
        }
        // Reset to null, so a repeated close or a read after cancel does nothing.
        stream = null
    }

    private fun mimeTypeOf(path: String?): String {
        val name = path.orEmpty()
        // For example, "/static/App.JS" lowercases to "js" and gives text/javascript. A name
        // without a dot gives "" and goes to guessContentTypeFromName, then to octet-stream.
        return when (name.substringAfterLast('.', "").lowercase()) {
            "html", "htm" -> "text/html"
            "js", "mjs" -> "text/javascript"
            "css" -> "text/css"
            "json" -> "application/json"
            "svg" -> "image/svg+xml"
            "png" -> "image/png"
            "woff" -> "font/woff"
            "woff2" -> "font/woff2"
            else -> URLConnection.guessContentTypeFromName(name) ?: "application/octet-stream"
        }
    }
}
