/*
 * Stand-in for IntelliJ's JBCefJSQuery: a channel from the page to the plug-in. inject() gives the JS
 * call text the page would run; here the page side is a plain method call, query(param), which runs
 * the handlers and returns the first response.
 */
package com.intellij.ui.jcef;

import com.intellij.openapi.Disposable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public class JBCefJSQuery implements Disposable {
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private final JBCefBrowser browser;
    private final String funcName;
    private final List<Function<? super String, ? extends Response>> handlers = new CopyOnWriteArrayList<>();

    private JBCefJSQuery(JBCefBrowser browser) {
        this.browser = browser;
        this.funcName = "cefQuery_" + COUNTER.incrementAndGet();
    }

    public static JBCefJSQuery create(JBCefBrowser browser) {
        JBCefJSQuery query = new JBCefJSQuery(browser);
        browser.addQuery(query);
        return query;
    }

    public String getFuncName() {
        return funcName;
    }

    public void addHandler(Function<? super String, ? extends Response> handler) {
        handlers.add(handler);
    }

    public void removeHandler(Function<? super String, ? extends Response> handler) {
        handlers.remove(handler);
    }

    public String inject(String queryResult) {
        return "window." + funcName + "({request: '' + " + queryResult + "});";
    }

    /** What the page's injected call does: hands param to the handlers; the first response wins. */
    public Response query(String param) {
        for (Function<? super String, ? extends Response> handler : handlers) {
            Response response = handler.apply(param);
            if (response != null) return response;
        }
        return null;
    }

    @Override
    public void dispose() {
        handlers.clear();
        browser.removeQuery(this);
    }

    public static class Response {
        public static final int ERR_CODE_SUCCESS = 0;

        private final String response;
        private final int errCode;
        private final String errMsg;

        public Response(String response) {
            this(response, ERR_CODE_SUCCESS, null);
        }

        public Response(String response, int errCode, String errMsg) {
            this.response = response;
            this.errCode = errCode;
            this.errMsg = errMsg;
        }

        public String response() {
            return response;
        }

        public int errCode() {
            return errCode;
        }

        public String errMsg() {
            return errMsg;
        }

        public boolean isSuccess() {
            return errCode == ERR_CODE_SUCCESS;
        }

        public boolean hasResponse() {
            return response != null;
        }
    }
}
