// Stand-in for IntelliJ's HyperlinkEventAction (UI DSL): what a click on a link in a text or comment
// does; the default opens the link in the system browser.
package com.intellij.ui.dsl.builder

import java.awt.Desktop
import javax.swing.event.HyperlinkEvent

fun interface HyperlinkEventAction {
    fun hyperlinkActivated(e: HyperlinkEvent)

    companion object {
        @JvmField
        val HTML_HYPERLINK_INSTANCE: HyperlinkEventAction = HyperlinkEventAction { e ->
            val url = e.url ?: return@HyperlinkEventAction
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(url.toURI())
            } else {
                println("Open link: $url")
            }
        }
    }
}
