/*
 * Stand-in for JCEF's CefBrowser: a browser instance. This host renders nothing: it holds the loaded
 * page's text and records the scripts it is asked to run (see JBCefBrowser).
 */
package org.cef.browser;

public interface CefBrowser {
    String getURL();

    void loadURL(String url);

    void executeJavaScript(String code, String url, int line);

    CefFrame getMainFrame();
}
