// Stand-in for IntelliJ's Kotlin UI DSL Row: one line of a DSL panel, its cells (labels, texts,
// text fields) laid out left to right in plain Swing.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.components.JBTextField
import java.awt.Dimension
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.Insets
import javax.swing.JComponent
import javax.swing.JEditorPane
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.event.HyperlinkEvent

class Row internal constructor(internal val dialogPanel: DialogPanel, label: String?) {
    internal val component = JPanel(GridBagLayout())
    private var columns = 0

    init {
        if (label != null) {
            addComponent(JLabel(label), fill = false)
        }
        // spare width goes after the cells (unless a cell takes it), so the row stays left-aligned
        component.add(javax.swing.Box.createHorizontalGlue(), GridBagConstraints().apply {
            gridx = 1000
            weightx = 0.001
            fill = GridBagConstraints.HORIZONTAL
        })
    }

    internal fun addComponent(child: JComponent, fill: Boolean): GridBagConstraints {
        val c = GridBagConstraints().apply {
            gridx = columns++
            gridy = 0
            anchor = GridBagConstraints.WEST
            insets = Insets(0, 0, 0, 6)
            if (fill) {
                this.fill = GridBagConstraints.HORIZONTAL
                weightx = 1.0
            }
        }
        component.add(child, c)
        return c
    }

    internal fun <T : JComponent> cell(child: T): Cell<T> {
        val cell = Cell(this, child)
        addComponent(cell.wrapper, fill = false)
        return cell
    }

    fun label(text: String): Cell<JLabel> = cell(JLabel(text))

    /** A text that may hold HTML links, wrapped at [maxLineLength] characters (no wrap if negative). */
    fun text(
        text: String,
        maxLineLength: Int = MAX_LINE_LENGTH_WORD_WRAP,
        action: HyperlinkEventAction = HyperlinkEventAction.HTML_HYPERLINK_INSTANCE,
    ): Cell<JEditorPane> = cell(htmlPane(text, maxLineLength, action))

    fun textField(): Cell<JBTextField> = cell(JBTextField())

    companion object {
        const val MAX_LINE_LENGTH_WORD_WRAP = -1

        internal fun htmlPane(text: String, maxLineLength: Int, action: HyperlinkEventAction): JEditorPane {
            // wraps at about maxLineLength characters: the preferred width is capped, the height follows
            val maxWidth = if (maxLineLength > 0) maxLineLength * 7 else 0
            return object : JEditorPane("text/html", "<html><body>$text</body></html>") {
                override fun getPreferredSize(): Dimension {
                    val preferred = super.getPreferredSize()
                    if (maxWidth <= 0 || preferred.width <= maxWidth) return preferred
                    setSize(maxWidth, Short.MAX_VALUE.toInt())
                    return Dimension(maxWidth, super.getPreferredSize().height)
                }
            }.apply {
                isEditable = false
                isOpaque = false
                border = null
                addHyperlinkListener { e ->
                    if (e.eventType == HyperlinkEvent.EventType.ACTIVATED) action.hyperlinkActivated(e)
                }
            }
        }
    }
}
