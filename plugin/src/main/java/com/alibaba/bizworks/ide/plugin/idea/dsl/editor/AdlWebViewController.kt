/*
 * Renders a diagram view of an ADL file inside an embedded JCEF browser, with an HTML notice as
 * the fallback. draw() sets up the browser once, then parses the file, turns its models and
 * relationships into Mermaid classDiagram text and posts that text to the loaded page as an
 * "updateAdl" message. A load handler repeats the parse-and-post each time a page load ends. If
 * JCEF is unsupported or setup throws, the single MyPanel shows a notice instead. The
 * browserInitialized flag gates reloading, getBrowser and dispose, so browser resources are only
 * touched after setup has completed.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.editor

import com.alibaba.bizworks.ads.adl.model.spec.AdlDataModel
import com.alibaba.bizworks.ads.adl.model.spec.AdlFile
import com.alibaba.bizworks.ads.adl.model.spec.AdlModel
import com.alibaba.bizworks.ads.adl.model.spec.AdlSvcModel
import com.alibaba.bizworks.ads.adl.model.spec.svc.AdlBoundedContext
import com.alibaba.bizworks.ads.adl.model.spec.svc.AdlRelCardinality
import com.alibaba.bizworks.ads.adl.model.spec.svc.AdlRelKind
import com.alibaba.bizworks.ads.adl.model.spec.svc.AdlRelationship
import com.alibaba.bizworks.ads.adl.model.spec.svc.AdlRelationshipOwner
import com.alibaba.bizworks.ads.adl.model.type.AdlModelType
import com.alibaba.bizworks.ads.adl.model.type.AdlType
import com.alibaba.bizworks.ide.common.env.EnvUtils
import com.alibaba.bizworks.ide.common.log.devErrorT
import com.alibaba.bizworks.ide.common.log.devTraceT
import com.alibaba.bizworks.ide.common.utils.FileUtils
import com.alibaba.bizworks.ide.common.utils.nullToEmpty
import com.alibaba.bizworks.ide.plugin.idea.action.common.read
import com.alibaba.bizworks.ide.plugin.idea.dsl.parser.AdlMetaModelParserUtil
import com.alibaba.bizworks.ide.plugin.idea.jecf.CefLocalRequestHandler
import com.alibaba.bizworks.ide.plugin.idea.jecf.JecfConsts
import com.alibaba.bizworks.ide.plugin.idea.jecf.LoadableJCEFHtmlPanel
import com.alibaba.bizworks.ide.plugin.idea.jecf.StreamResourceHandler
import com.alibaba.bizworks.ide.plugin.idea.jecf.initCallHandler
import com.alibaba.bizworks.ide.plugin.idea.jecf.postMessage
import com.intellij.ide.DataManager
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.Gray
import com.intellij.ui.JBColor
import com.intellij.ui.jcef.JBCefApp
import com.intellij.ui.jcef.JBCefBrowser
import java.awt.BorderLayout
import java.awt.Color
import java.io.BufferedInputStream
import javax.swing.BorderFactory
import javax.swing.ImageIcon
import javax.swing.JComponent
import javax.swing.JEditorPane
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingConstants
import javax.swing.event.HyperlinkEvent
import mu.KotlinLogging
import org.cef.browser.CefBrowser
import org.cef.browser.CefFrame
import org.cef.handler.CefLoadHandlerAdapter

/**
 * One controller per opened file; the component from getComponent stays the same while its
 * children are swapped between browser and notice.
 */
class AdlWebViewController(val project: Project, val file: VirtualFile) : Disposable {

    companion object {
        private val log = KotlinLogging.logger {  }
        /**
         * Evaluated once when the class is loaded and reused by every instance.
         */
        private val isSupported: Boolean = JBCefApp.isSupported()

        fun isSupported(): Boolean {
            return isSupported
        }

        /**
         * Page address loaded once per browser by initializeBrowser; the onLoadEnd handler then
         * pushes the diagram into it.
         */
        const val ADL_DESIGN_URL = "https://ADL_DESIGN_bw_toolkit_ide/adl/adl-design.html"
    }

    /**
     * Always returned by getComponent; setComponents replaces its contents.
     */
    private val myPanel = MyPanel()

    @Volatile
    private var browserInitialized = false

    /**
     * Lazy, so no JCEF object is created until initializeBrowser runs after the support check; dev
     * tools open only in a dev environment.
     */
    private val jcefPanel by lazy {
        LoadableJCEFHtmlPanel(this, openDevtools = EnvUtils.isDev())
    }

    private val cefBrowser by lazy {
        jcefPanel.jbCefBrowser
    }

    private val cefClient by lazy {
        cefBrowser.jbCefClient
    }

    /**
     * Created eagerly but attached to the client only in registerRequestHandler and detached in
     * dispose.
     */
    private val requestHandler = CefLocalRequestHandler(JecfConsts.ASSET_SCHEMA, JecfConsts.ADL_DESIGN_DOMAIN)

    /**
     * The first call loads the page and posts right away; since onLoadEnd posts again, the page
     * still gets the diagram if it was not ready for the first message.
     */
    fun draw() {
        log.devTraceT { "AdlDesignBrowser - draw" }
        initializeBrowser()
        if (browserInitialized) {
            reloadContent()
        }
    }

    private fun reloadContent() {
        // A null parse result falls through to the placeholder diagram in getDiagramText.
        val adlFile = read {
            AdlMetaModelParserUtil.parse(project, file)
        }
        log.devTraceT { "AdlDesignBrowser - draw - adlFile: $adlFile" }
        val diagramText = getDiagramText(adlFile)
        log.devTraceT { "AdlDesignBrowser - draw - diagramText: $diagramText" }
        updateDiagramText(diagramText)
    }

    private fun updateDiagramText(text: String) {
        cefBrowser.postMessage("updateAdl", UpdateAdlMessage(text))
    }

    /**
     * Fallback containing one class, so the page always receives a diagram it can draw.
     */
    private fun getDefaultEmptyDiagramText(): String {
        return """
            classDiagram
            class Nothing
        """.trimIndent()
    }

    /**
     * Emits every class block before any relationship line. rels is filled while walking: contexts
     * and relationship owners add theirs, and each extends clause adds an inheritance. Example:
     * Order extends Base inside context C gives a "namespace C" block holding Order, then a line
     * "Order --|> Base".
     */
    private fun getDiagramText(adl: AdlFile?): String {
        adl ?: return getDefaultEmptyDiagramText()
        val textBuilder = StringBuilder()
        val rels = ArrayList<AdlRelationship>()
        // Copied into a new list, so the additions made during the walk never change
        // adl.relationships.
        rels.addAll(adl.relationships)
        adl.models.sortedByDescending { it.elementKind }
            .forEach {
                textBuilder.append(buildTextFromAdl(it, rels)).append('\n')
            }
        rels.forEach { rel ->
            textBuilder.append(buildTextFromRel(rel)).append('\n')
        }
        val text = textBuilder.toString()
        // Happens when there are no models or relationships, or when every model produced "" and
        // there are no relationships.
        if (text.isBlank()) {
            return getDefaultEmptyDiagramText()
        }
        return """
            classDiagram
            
            $text
        """.trimIndent()
    }

    /**
     * Converts a type to diagram text, with angle brackets replaced by ~ (for example List<String>
     * becomes List~String~); a null type gives "".
     */
    private fun escapeType(type: AdlType?) : String {
        return type?.toString()
            ?.replace(Regex("[<>]"), "~")
            ?.nullToEmpty()
            .nullToEmpty()
    }

    /**
     * Recursive. A bounded context becomes a namespace block around its nested models, and a data
     * model becomes a class block. Any other kind returns "". As a side effect it appends
     * relationships to rels.
     */
    private fun buildTextFromAdl(adl: AdlModel, rels: MutableList<AdlRelationship>): String {
        when (adl) {
            is AdlBoundedContext -> {
                // These relationships are kept even when the context has no models and no
                // namespace is emitted.
                rels.addAll(adl.relationships)
                if (adl.models.isEmpty()) {
                    return ""
                }
                val textBuilder = StringBuilder()
                textBuilder.append('\n')
                textBuilder.append("namespace ${adl.canonicalName} {").append('\n')
                textBuilder.append("    ").append('\n')
                // Nested models use the same descending elementKind order as the top level.
                adl.models.sortedByDescending { it.elementKind }
                    .forEach {
                        textBuilder.append(buildTextFromAdl(it, rels)).append('\n')
                    }
                textBuilder.append("}").append('\n')
                return textBuilder.toString()
            }
            is AdlDataModel -> {
                val textBuilder = StringBuilder()
                textBuilder.append('\n')
                if (adl is AdlRelationshipOwner) {
                    rels.addAll(adl.relationships)
                }

                // Inheritance is synthesised as a relationship from this model to its parent. Its
                // cardinalities stay null, which buildTextFromRel ignores for INHERITANCE.
                val extend = adl.extend
                if (extend != null) {
                    val rel = AdlRelationship()
                    rel.relKind = AdlRelKind.INHERITANCE
                    val sourceType = AdlModelType()
                    sourceType.canonicalName = adl.canonicalName
                    rel.source = sourceType
                    val targetType = AdlModelType()
                    targetType.canonicalName = extend.canonicalName
                    rel.target = targetType
                    rels.add(rel)
                }

                textBuilder.append("class ${adl.canonicalName} {").append('\n')
                textBuilder.append("    ").append('\n')
                // A null fields list emits no members. Each field becomes "  type name", for
                // example "  Map~String, Int~ counts".
                adl.fields?.forEach {
                    textBuilder.append("  ${escapeType(it.type)} ${it.name}").append('\n')
                }
                // Functions are listed as name(paramTypes), followed by " : returnType" unless the
                // type is null or UNIT. Example: find(String, Int) returning Order gives "
                // find(String, Int) : Order".
                if (adl is AdlSvcModel) {
                    adl.functions?.forEach { fn ->
                        val paramString = fn.parameters.map { p -> escapeType(p.type) }.joinToString(", ")
                        textBuilder.append("  ${fn.name}($paramString)")
                            .apply {
                                if (fn.type == null || fn.type == AdlType.UNIT) {
                                    append("").append('\n')
                                } else {
                                    append(" : ${escapeType(fn.type)}").append('\n')
                                }
                            }
                    }
                }

                textBuilder.append("}").append('\n')
                return textBuilder.toString()
            }
        }
        return ""
    }

    /**
     * A relationship without a source or target yields "", which still adds a blank line. Missing
     * cardinalities default to ONE. INHERITANCE maps to --|>, AGGREGATION to o--, COMPOSITION to
     * *--, and every other kind to -->. Example: AGGREGATION A to B with no cardinalities gives A
     * "<ONE code>" o-- "<ONE code>" B.
     */
    private fun buildTextFromRel(rel: AdlRelationship): String {
        val source = rel.source ?: return ""
        val target = rel.target ?: return ""
        val sourceCardinality = rel.sourceCardinality ?: AdlRelCardinality.ONE
        val targetCardinality = rel.targetCardinality ?: AdlRelCardinality.ONE
        return when (rel.relKind) {
            AdlRelKind.INHERITANCE -> {
                """
                ${source.canonicalName} --|> ${target.canonicalName}: 继承
            """
            }
            AdlRelKind.AGGREGATION -> {
                """
                ${source.canonicalName}  "${sourceCardinality.code}" o-- "${targetCardinality.code}" ${target.canonicalName}: 聚合
            """
            }
            AdlRelKind.COMPOSITION -> {
                """
            ${source.canonicalName} "${sourceCardinality.code}" *-- "${targetCardinality.code}" ${target.canonicalName}: 组合
            """
            }
            else -> {
                """
            ${source.canonicalName} "${sourceCardinality.code}" --> "${targetCardinality.code}" ${target.canonicalName}: 关联
            """
            }
        }
    }

    /**
     * Handlers are installed before loadURL so the first load's resource requests and its
     * onLoadEnd are caught. The flag is set last, so any failure leaves it false, shows the notice
     * and lets a later draw try again.
     */
    private fun initializeBrowser() {
        if (browserInitialized) {
            return
        }
        log.devTraceT { "before initializeBrowser" }
        if (isSupported) {
            log.devTraceT { "initializeBrowser start" }
            try {
                registerRequestHandler()
                cefBrowser.initCallHandler()
                initLoadHandler()
                cefBrowser.loadURL(ADL_DESIGN_URL)
                Disposer.register(this, jcefPanel)
                setComponents(listOf(jcefPanel.component to BorderLayout.CENTER))
                browserInitialized = true
                log.devTraceT { "initializeBrowser finished" }
            } catch (e: Throwable) {
                // Catching Throwable also covers native-library errors, which are not Exceptions.
                log.devErrorT(e) { "加载浏览器失败!" }
                displayBrowserNotAvailable()
            }
        } else {
            displayBrowserNotAvailable()
        }
    }

    /**
     * Re-parses the file and re-posts the diagram on every finished load, including reloads.
     */
    private fun initLoadHandler() {
        cefClient.addLoadHandler(object : CefLoadHandlerAdapter() {
            override fun onLoadEnd(browser: CefBrowser?, frame: CefFrame?, httpStatusCode: Int) {
                reloadContent()
            }

        }, cefBrowser.cefBrowser)
    }

    /**
     * Every request that reaches the handler is answered from the bundled "assets" resources plus
     * the request path, for example "/x.js" read as "assets/x.js". A missing resource passes a
     * null stream to StreamResourceHandler.
     */
    private fun registerRequestHandler() {
        requestHandler.setDefaultProvider { request ->
            val resourceHandler = StreamResourceHandler(request) { _ ->
                FileUtils.getStreamSafe("assets${request.path}")
                    ?.let { BufferedInputStream(it) }
            }
            resourceHandler
        }
        cefClient.addRequestHandler(requestHandler, cefBrowser.cefBrowser)
    }

    private fun unregisterRequestHandler() {
        cefClient.removeRequestHandler(requestHandler, cefBrowser.cefBrowser)
    }

    /**
     * Returns null until setup has succeeded, so callers never force creation of the lazy browser
     * objects.
     */
    fun getBrowser(): JBCefBrowser? {
        return if (isSupported && browserInitialized) {
            cefBrowser
        } else {
            null
        }
    }

    fun getComponent(): JComponent {
        return myPanel
    }

    /**
     * Skipped when setup never completed, which avoids creating lazy JCEF objects only to dispose
     * them. The request handler is removed before the client is disposed.
     */
    override fun dispose() {
        log.devTraceT { "AdlDesignBrowser - dispose" }
        if (browserInitialized) {
            unregisterRequestHandler()
            Disposer.dispose(cefClient)
            Disposer.dispose(cefBrowser)
            Disposer.dispose(jcefPanel)
        }
    }

    /**
     * Shows a notice card. When a ChooseRuntime action is registered, the card offers a link to
     * it; otherwise it points to the log.
     */
    private fun displayBrowserNotAvailable() {
        val chooseRuntimeAction = ActionManager.getInstance().getAction("ChooseRuntime")
        val imgSrc = FileUtils.getResourceObj("images/choose-runtime-with-jcef.png").url?.toString()
        val chooseRuntimePostfix = """
            <p>当您看到这个问题的时候, 可能是您的 IDE 运行在不支持 JCEF 的环境上.</p>
            <p>您可以 <a href="https://choose-runtime">点击这里</a>选择一个带有 JCEF 支持的运行时.</p>
            <p><img src="${imgSrc}" width="600" /></p>
        """.trimIndent()
        val checkLogPostfix = """
            <p>Please check the log for more information.</p>
        """.trimIndent()
        val postfix = if (chooseRuntimeAction == null) {
            checkLogPostfix
        } else {
            chooseRuntimePostfix
        }
        val text = JEditorPane(
            "text/html",
            """
            <h3 style="font-weight: normal; color: #cc3e44">打开浏览器失败</h3>
            <p>展示设计器,需要安装JCEF(嵌入式浏览器)支持的Java运行时环境.</p>
            $postfix
            """.trimIndent()
        )
        text.isEditable = false
        text.isOpaque = false
        text.addHyperlinkListener {
            // Any activated link runs the action; the href itself is never read.
            if (it.eventType == HyperlinkEvent.EventType.ACTIVATED && chooseRuntimeAction != null) {
                chooseRuntimeAction.actionPerformed(
                    AnActionEvent.createFromInputEvent(
                        null,
                        "ADL Design Editor",
                        null,
                        DataManager.getInstance().getDataContext(text)
                    )
                )
            }
        }
        // The outer rounded card holds the title; the inner card holds the message text. Each
        // JBColor pair holds a light-theme and a dark-theme colour.
        val panel = PanelRound().apply {
            background = JBColor(Gray._231, Gray._30)
            setRoundBottomLeft(10)
            setRoundBottomRight(10)
            setRoundTopLeft(10)
            setRoundTopRight(10)
            layout = BorderLayout()
            border = BorderFactory.createEmptyBorder(0, 20, 0, 20)
        }

        val innerPanel = PanelRound().apply {
            background = JBColor(Color.WHITE, Color.BLACK)
            setRoundBottomLeft(10)
            setRoundBottomRight(10)
            setRoundTopLeft(10)
            setRoundTopRight(10)
            layout = BorderLayout()
            border = BorderFactory.createEmptyBorder(0, 20, 10, 20)
        }

        val titleLabel = JLabel(
            "ADL Design",
            ImageIcon(FileUtils.getResourceObj("images/icons/dsl/file.svg").url),
            SwingConstants.LEFT
        )
        titleLabel.border = BorderFactory.createEmptyBorder(10, 0, 10, 0)
        titleLabel.font = titleLabel.font.deriveFont(16f)
        titleLabel.iconTextGap = 10

        panel.add(titleLabel, BorderLayout.NORTH)
        panel.add(innerPanel)
        innerPanel.add(text, BorderLayout.BEFORE_LINE_BEGINS)
        val outerPanel = JPanel(BorderLayout())
        outerPanel.border =BorderFactory.createEmptyBorder(20, 20, 10, 20)
        outerPanel.add(panel)
        // Placed NORTH so the card keeps its preferred height instead of stretching over the whole
        // editor.
        setComponents(listOf(outerPanel to BorderLayout.NORTH))
    }

    /**
     * Replaces all children at once; revalidate is needed so Swing lays out the new contents.
     */
    private fun setComponents(components: List<Pair<JComponent, String>>) {
        myPanel.removeAll()
        for ((component, layout) in components) {
            myPanel.add(component, layout)
        }
        myPanel.revalidate()
    }

    /**
     * Plain BorderLayout panel, so setComponents can use BorderLayout constraints.
     */
    private inner class MyPanel : JPanel(BorderLayout())
}
