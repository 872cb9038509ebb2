/*
 * Stand-in for IntelliJ's JBCefApp: the embedded browser runtime. The stand-in browser (JBCefBrowser)
 * always runs here, so it is reported supported.
 */
package com.intellij.ui.jcef;

public final class JBCefApp {
    private static final JBCefApp INSTANCE = new JBCefApp();

    private JBCefApp() {
    }

    public static JBCefApp getInstance() {
        return INSTANCE;
    }

    public static boolean isSupported() {
        return true;
    }
}
