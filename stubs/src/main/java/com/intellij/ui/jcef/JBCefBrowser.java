/*
 * Stand-in for IntelliJ's JBCefBrowser: a browser that renders nothing. Loading a URL fetches the page
 * text through the client's request handlers (or takes the given HTML) and then fires the load
 * handlers; scripts the plug-in runs on the page are recorded in order; the page's calls into the
 * plug-in go through the JBCefJSQuery objects of this browser as plain method calls. Its component
 * names it (client property "JBCefBrowser"), so a host can find the browsers an editor shows.
 */
package com.intellij.ui.jcef;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class JBCefBrowser implements Disposable {
    private final JBCefClient client;
    private final boolean ownsClient;
    private final Map<String, Object> properties = new ConcurrentHashMap<>();
    private final List<String> executedScripts = new CopyOnWriteArrayList<>();
    private final List<JBCefJSQuery> queries = new CopyOnWriteArrayList<>();
    private final JTextArea pageView = new JTextArea();
    private final JScrollPane component = new JScrollPane(pageView);
    private volatile String url = "about:blank";
    private volatile String pageText = "";
    private volatile boolean disposed;

    private final CefFrame mainFrame = new CefFrame() {
        @Override
        public boolean isMain() {
            return true;
        }

        @Override
        public String getURL() {
            return url;
        }

        @Override
        public void executeJavaScript(String code, String url, int line) {
            cefBrowser.executeJavaScript(code, url, line);
        }
    };

    private final CefBrowser cefBrowser = new CefBrowser() {
        @Override
        public String getURL() {
            return url;
        }

        @Override
        public void loadURL(String url) {
            JBCefBrowser.this.loadURL(url);
        }

        @Override
        public void executeJavaScript(String code, String url, int line) {
            executedScripts.add(code);
        }

        @Override
        public CefFrame getMainFrame() {
            return mainFrame;
        }
    };

    public JBCefBrowser() {
        this(new JBCefClient(), true, null);
    }

    public JBCefBrowser(String url) {
        this(new JBCefClient(), true, url);
    }

    public JBCefBrowser(JBCefClient client, String url) {
        this(client, false, url);
    }

    private JBCefBrowser(JBCefClient client, boolean ownsClient, String url) {
        this.client = client;
        this.ownsClient = ownsClient;
        pageView.setEditable(false);
        component.putClientProperty("JBCefBrowser", this);
        if (url != null) loadURL(url);
    }

    public CefBrowser getCefBrowser() {
        return cefBrowser;
    }

    public JBCefClient getJBCefClient() {
        return client;
    }

    public JComponent getComponent() {
        return component;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void loadURL(String url) {
        this.url = url;
        JBCefClient.Page page = client.load(cefBrowser, mainFrame, url);
        showPage(page.text());
        client.fireLoadEnd(cefBrowser, mainFrame, page.status());
    }

    public void loadHTML(String html) {
        loadHTML(html, "about:blank");
    }

    public void loadHTML(String html, String url) {
        this.url = url;
        showPage(html);
        client.fireLoadEnd(cefBrowser, mainFrame, 200);
    }

    private void showPage(String text) {
        pageText = text;
        executedScripts.clear();
        pageView.setText(text);
    }

    /** The text of the page last loaded. */
    public String getPageText() {
        return pageText;
    }

    /** The scripts run on the current page, in order. */
    public List<String> getExecutedScripts() {
        return new ArrayList<>(executedScripts);
    }

    /** The page-to-plug-in channels of this browser. */
    public List<JBCefJSQuery> getQueries() {
        return new ArrayList<>(queries);
    }

    void addQuery(JBCefJSQuery query) {
        queries.add(query);
    }

    void removeQuery(JBCefJSQuery query) {
        queries.remove(query);
    }

    public void openDevtools() {
        System.out.println("[jcef] devtools are not available in this host (" + url + ")");
    }

    public void setProperty(String name, Object value) {
        if (value == null) properties.remove(name);
        else properties.put(name, value);
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public boolean isProperty(String name) {
        return Boolean.TRUE.equals(properties.get(name));
    }

    @Override
    public void dispose() {
        if (disposed) return;
        disposed = true;
        for (JBCefJSQuery query : queries) {
            Disposer.dispose(query);
        }
        if (ownsClient) {
            Disposer.dispose(client);
        }
    }
}
