// Stand-in for IntelliJ's Kotlin UI DSL Cell: one component of a DSL row with its alignment,
// comment, binding to a property and validation, as plain Swing.
package com.intellij.ui.dsl.builder

import com.intellij.ui.dsl.gridLayout.HorizontalAlign
import com.intellij.ui.dsl.gridLayout.VerticalAlign
import com.intellij.ui.layout.ValidationInfoBuilder
import com.intellij.openapi.ui.ValidationInfo
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.event.AncestorEvent
import javax.swing.event.AncestorListener
import javax.swing.text.JTextComponent
import kotlin.reflect.KMutableProperty0

const val DEFAULT_COMMENT_WIDTH = 70

class Cell<out T : JComponent> internal constructor(private val row: Row, val component: T) {
    // may shrink below its preferred width, so that labels beside it keep theirs when space is short
    internal val wrapper = object : JPanel(BorderLayout()) {
        override fun getMinimumSize(): Dimension = Dimension(0, preferredSize.height)
    }.apply {
        isOpaque = false
        add(component, BorderLayout.CENTER)
    }

    private fun constraints(change: GridBagConstraints.() -> Unit) {
        val layout = row.component.layout as GridBagLayout
        val c = layout.getConstraints(wrapper)
        c.change()
        layout.setConstraints(wrapper, c)
    }

    fun horizontalAlign(horizontalAlign: HorizontalAlign): Cell<T> {
        constraints {
            when (horizontalAlign) {
                HorizontalAlign.LEFT -> anchor = GridBagConstraints.WEST
                HorizontalAlign.CENTER -> anchor = GridBagConstraints.CENTER
                HorizontalAlign.RIGHT -> anchor = GridBagConstraints.EAST
                HorizontalAlign.FILL -> fill = if (fill == GridBagConstraints.VERTICAL) GridBagConstraints.BOTH else GridBagConstraints.HORIZONTAL
            }
            if (horizontalAlign != HorizontalAlign.LEFT) weightx = maxOf(weightx, 1.0)
        }
        return this
    }

    fun verticalAlign(verticalAlign: VerticalAlign): Cell<T> {
        constraints {
            when (verticalAlign) {
                VerticalAlign.TOP -> anchor = GridBagConstraints.NORTH
                VerticalAlign.CENTER -> Unit
                VerticalAlign.BOTTOM -> anchor = GridBagConstraints.SOUTH
                VerticalAlign.FILL -> fill = if (fill == GridBagConstraints.HORIZONTAL) GridBagConstraints.BOTH else GridBagConstraints.VERTICAL
            }
        }
        return this
    }

    /** The column takes the spare width. */
    fun resizableColumn(): Cell<T> {
        constraints { weightx = 1.0 }
        return this
    }

    /** A comment (HTML, links allowed) under the component. */
    fun comment(
        comment: String?,
        maxLineLength: Int = DEFAULT_COMMENT_WIDTH,
        action: HyperlinkEventAction = HyperlinkEventAction.HTML_HYPERLINK_INSTANCE,
    ): Cell<T> {
        if (comment != null) {
            val pane = Row.htmlPane("<small>$comment</small>", maxLineLength, action)
            wrapper.add(pane, BorderLayout.SOUTH)
        }
        return this
    }

    /** A check run when the dialog's OK is pressed: null means valid. */
    fun validationOnApply(callback: ValidationInfoBuilder.(T) -> ValidationInfo?): Cell<T> {
        val builder = ValidationInfoBuilder(component)
        row.dialogPanel.registerValidationOnApply { builder.callback(component) }
        return this
    }

    /** The component takes the focus when it is first shown. */
    fun focused(): Cell<T> {
        component.addAncestorListener(object : AncestorListener {
            override fun ancestorAdded(event: AncestorEvent) {
                component.requestFocusInWindow()
                component.removeAncestorListener(this)
            }

            override fun ancestorRemoved(event: AncestorEvent) {}
            override fun ancestorMoved(event: AncestorEvent) {}
        })
        return this
    }

    fun enabled(isEnabled: Boolean): Cell<T> {
        component.isEnabled = isEnabled
        return this
    }

    fun visible(isVisible: Boolean): Cell<T> {
        wrapper.isVisible = isVisible
        return this
    }

    internal val dialogPanel get() = row.dialogPanel
}

/** Binds the text of the field to the property: the panel's reset fills the field, apply stores it. */
fun <T : JTextComponent> Cell<T>.bindText(prop: KMutableProperty0<String>): Cell<T> {
    dialogPanel.registerBinding(
        reset = { component.text = prop.get() },
        apply = { prop.set(component.text) },
        isModified = { component.text != prop.get() },
    )
    return this
}
