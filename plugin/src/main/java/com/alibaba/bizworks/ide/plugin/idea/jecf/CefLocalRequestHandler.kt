/*
 * Serves browser resource requests for one scheme and authority by looking up the URL path among
 * registered provider functions. Every request gets the same resource request handler. It rejects
 * URLs with another scheme or authority, looks up the exact path, and falls back to the default
 * provider. It cancels the request when no handler results or a provider throws. Resources and the
 * default provider are read on each request, so register them before pages load.
 */
package com.alibaba.bizworks.ide.plugin.idea.jecf

import com.alibaba.bizworks.ide.common.log.devErrorT
import org.cef.browser.CefBrowser
import org.cef.browser.CefFrame
import org.cef.callback.CefCallback
import org.cef.handler.CefRequestHandlerAdapter
import org.cef.handler.CefResourceHandler
import org.cef.handler.CefResourceHandlerAdapter
import org.cef.handler.CefResourceRequestHandler
import org.cef.handler.CefResourceRequestHandlerAdapter
import org.cef.misc.BoolRef
import org.cef.network.CefRequest
import java.net.URI

class CefLocalRequestHandler(private val mySchema: String, private val myAuthority: String) :
    CefRequestHandlerAdapter() {
    /**
     * Keyed by the path exactly as URI.path returns it, so "/index.html" and "index.html" are
     * different keys; adding the same path again replaces the earlier provider.
     */
    private val myResources: MutableMap<String, (URI) -> CefResourceHandler> = LinkedHashMap()
    private var defaultProvider: ((URI) -> CefResourceHandler)? = null
    fun addResource(resourcePath: String, resourceProvider: (URI) -> CefResourceHandler) {
        myResources[resourcePath] = resourceProvider
    }

    fun setDefaultProvider(resourceProvider: (URI) -> CefResourceHandler) {
        this.defaultProvider = resourceProvider
    }

    /**
     * Used for every request that is not served: cancelling the callback and returning false
     * aborts the load.
     */
    private val REJECTING_RESOURCE_HANDLER: CefResourceHandler = object : CefResourceHandlerAdapter() {
        override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
            callback.cancel()
            return false // don't process request
        }
    }
    private val RESOURCE_REQUEST_HANDLER = object : CefResourceRequestHandlerAdapter() {
        override fun getResourceHandler(browser: CefBrowser?, frame: CefFrame?, request: CefRequest): CefResourceHandler {
            val uri = URI(request.getURL())
            if (!uri.scheme.equals(mySchema, ignoreCase = true) ||
                !uri.authority.equals(myAuthority, ignoreCase = true)
            ) return REJECTING_RESOURCE_HANDLER
            return try {
                val path = uri.path
                val function: ((URI) -> CefResourceHandler)? = myResources[path]
                var handler = function?.invoke(uri)
                // The handler is null here only when no provider is registered for this exact
                // path.
                if (handler == null && defaultProvider != null) {
                    handler = defaultProvider!!.invoke(uri)
                }
                handler ?: REJECTING_RESOURCE_HANDLER
            } catch (e: RuntimeException) {
                log.devErrorT(e) { "加载资源失败!" }
                REJECTING_RESOURCE_HANDLER
            }
        }
    }

    override fun getResourceRequestHandler(
        browser: CefBrowser?,
        frame: CefFrame?,
        request: CefRequest?,
        isNavigation: Boolean,
        isDownload: Boolean,
        requestInitiator: String?,
        disableDefaultHandling: BoolRef?
    ): CefResourceRequestHandler {
        // The same instance is returned for every request, whatever the navigation, download or
        // initiator arguments.
        return RESOURCE_REQUEST_HANDLER
    }
}
