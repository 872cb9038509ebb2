/*
 * Stand-in for JCEF's CefResourceRequestHandler: gives the resource handler that serves one request.
 */
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.network.CefRequest;

public interface CefResourceRequestHandler {
    CefResourceHandler getResourceHandler(CefBrowser browser, CefFrame frame, CefRequest request);
}
