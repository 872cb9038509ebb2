/*
 * Stand-in for JCEF's CefRequest: the URL and method of one browser request.
 */
package org.cef.network;

public class CefRequest {
    private String url;
    private String method = "GET";

    protected CefRequest() {
    }

    public static CefRequest create() {
        return new CefRequest();
    }

    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
