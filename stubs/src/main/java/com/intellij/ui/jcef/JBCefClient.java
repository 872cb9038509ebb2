/*
 * Stand-in for IntelliJ's JBCefClient: holds the load and request handlers of its browsers. A page
 * load asks the request handlers for the page's resource handler, reads the page text from it, then
 * tells the load handlers the load has ended.
 */
package com.intellij.ui.jcef;

import com.intellij.openapi.Disposable;
import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.callback.CefCallback;
import org.cef.handler.CefLoadHandler;
import org.cef.handler.CefRequestHandler;
import org.cef.handler.CefResourceHandler;
import org.cef.handler.CefResourceRequestHandler;
import org.cef.misc.BoolRef;
import org.cef.misc.IntRef;
import org.cef.misc.StringRef;
import org.cef.network.CefRequest;
import org.cef.network.CefResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves page loads synchronously on the calling thread: load asks each request handler in turn
 * for a resource handler, read drains it into a Page, and fireLoadEnd calls the load handlers; CEF
 * would run these on its own threads.
 */
public class JBCefClient implements Disposable {
    private final Map<CefBrowser, List<CefLoadHandler>> loadHandlers = new ConcurrentHashMap<>();
    private final Map<CefBrowser, List<CefRequestHandler>> requestHandlers = new ConcurrentHashMap<>();
    private volatile boolean disposed;

    public JBCefClient addLoadHandler(CefLoadHandler handler, CefBrowser browser) {
        loadHandlers.computeIfAbsent(browser, b -> new CopyOnWriteArrayList<>()).add(handler);
        return this;
    }

    public void removeLoadHandler(CefLoadHandler handler, CefBrowser browser) {
        List<CefLoadHandler> list = loadHandlers.get(browser);
        if (list != null) list.remove(handler);
    }

    public JBCefClient addRequestHandler(CefRequestHandler handler, CefBrowser browser) {
        requestHandlers.computeIfAbsent(browser, b -> new CopyOnWriteArrayList<>()).add(handler);
        return this;
    }

    public void removeRequestHandler(CefRequestHandler handler, CefBrowser browser) {
        List<CefRequestHandler> list = requestHandlers.get(browser);
        if (list != null) list.remove(handler);
    }

    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public void dispose() {
        disposed = true;
        loadHandlers.clear();
        requestHandlers.clear();
    }

    /** The status and text of a loaded page. */
    record Page(int status, String text) {
    }

    /** Fetches url through the request handlers; file: and jar: URLs no handler serves are read directly. */
    Page load(CefBrowser browser, CefFrame frame, String url) {
        CefRequest request = CefRequest.create();
        request.setURL(url);
        for (CefRequestHandler handler : requestHandlers.getOrDefault(browser, List.of())) {
            CefResourceRequestHandler rrh = handler.getResourceRequestHandler(browser, frame, request, true, false,
                    null, new BoolRef());
            CefResourceHandler rh = rrh == null ? null : rrh.getResourceHandler(browser, frame, request);
            if (rh != null) {
                return read(rh, request);
            }
        }
        if (url.startsWith("file:") || url.startsWith("jar:")) {
            try (InputStream in = new URL(url).openStream()) {
                return new Page(200, new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                return new Page(404, "");
            }
        }
        return new Page(404, "");
    }

    private static Page read(CefResourceHandler rh, CefRequest request) {
        // Both callbacks do nothing, so a resource handler that defers its work to Continue() gets
        // no later call, unlike in CEF.
        CefCallback callback = new CefCallback() {
            @Override
            public void Continue() {
            }

            @Override
            public void cancel() {
            }
        };
        if (!rh.processRequest(request, callback)) {
            return new Page(404, "");
        }
        CefResponse response = CefResponse.create();
        rh.getResponseHeaders(response, new IntRef(), new StringRef());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        IntRef bytesRead = new IntRef();
        while (rh.readResponse(buffer, buffer.length, bytesRead, callback)) {
            out.write(buffer, 0, bytesRead.get());
            bytesRead.set(0);
        }
        // A handler that leaves the status unset counts as 200 here.
        int status = response.getStatus() == 0 ? 200 : response.getStatus();
        return new Page(status, out.toString(StandardCharsets.UTF_8));
    }

    void fireLoadEnd(CefBrowser browser, CefFrame frame, int status) {
        for (CefLoadHandler handler : loadHandlers.getOrDefault(browser, List.of())) {
            handler.onLoadEnd(browser, frame, status);
        }
    }
}
