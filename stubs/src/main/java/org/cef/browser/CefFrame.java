/*
 * Stand-in for JCEF's CefFrame: a frame of a page; this host has only the main frame.
 */
package org.cef.browser;

public interface CefFrame {
    boolean isMain();

    String getURL();

    void executeJavaScript(String code, String url, int line);
}
