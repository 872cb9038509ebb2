package com.alibaba.bizworks.ide.plugin.idea.jecf

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.ui.jcef.JBCefBrowser
import javax.swing.JComponent

/**
 * 承载页面的浏览器面板: 加载 URL 或 HTML, 页面与插件之间的调用经由 [jbCefBrowser] 传递
 * (见 JecfExt 中的 postMessage / addHandler / callJs).
 *
 * The browser is disposed together with [parentDisposable], or earlier by disposing this panel.
 */
class LoadableJCEFHtmlPanel(
    parentDisposable: Disposable,
    url: String? = null,
    html: String? = null,
    openDevtools: Boolean = false,
) : Disposable {

    val jbCefBrowser: JBCefBrowser = JBCefBrowser()

    val component: JComponent
        get() = jbCefBrowser.component

    init {
        Disposer.register(parentDisposable, jbCefBrowser)
        // A URL wins over HTML when both are given; with neither, the page stays blank until loadURL.
        when {
            url != null -> loadURL(url)
            html != null -> loadHTML(html)
        }
        if (openDevtools) {
            jbCefBrowser.openDevtools()
        }
    }

    fun loadURL(url: String) {
        jbCefBrowser.loadURL(url)
    }

    fun loadHTML(html: String) {
        jbCefBrowser.loadHTML(html)
    }

    override fun dispose() {
        Disposer.dispose(jbCefBrowser)
    }
}
