// Stand-in for IntelliJ's Kotlin UI DSL Panel and `panel { }`: a column of rows built as plain Swing
// (GridBagLayout), with titled and collapsible groups.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.DialogPanel
import java.awt.BorderLayout
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.Insets
import javax.swing.BorderFactory
import javax.swing.JButton
import javax.swing.JPanel

/** Builds a dialog panel from the rows and groups made in [init]. */
fun panel(init: Panel.() -> Unit): DialogPanel {
    val dialogPanel = DialogPanel(GridBagLayout())
    Panel(dialogPanel, dialogPanel).init()
    // spare height goes below the rows, so they stay at the top
    dialogPanel.add(javax.swing.Box.createVerticalGlue(), GridBagConstraints().apply {
        gridx = 0
        gridy = 1000
        weighty = 1.0
        fill = GridBagConstraints.VERTICAL
    })
    return dialogPanel
}

open class Panel internal constructor(internal val dialogPanel: DialogPanel, internal val container: JPanel) {
    private var rows = 0

    internal fun addRowComponent(component: java.awt.Component) {
        val c = GridBagConstraints().apply {
            gridx = 0
            gridy = rows++
            fill = GridBagConstraints.HORIZONTAL
            anchor = GridBagConstraints.NORTHWEST
            weightx = 1.0
            insets = Insets(2, 4, 2, 4)
        }
        container.add(component, c)
    }

    /** A row, with an optional label in front of its cells. */
    fun row(label: String? = null, init: Row.() -> Unit): Row {
        val row = Row(dialogPanel, label)
        addRowComponent(row.component)
        row.init()
        return row
    }

    /** A titled group of rows. */
    fun group(title: String? = null, indent: Boolean = true, init: Panel.() -> Unit): Row {
        val groupPanel = JPanel(GridBagLayout())
        groupPanel.border = BorderFactory.createTitledBorder(title ?: "")
        Panel(dialogPanel, groupPanel).init()
        val row = Row(dialogPanel, null)
        row.addComponent(groupPanel, fill = true)
        addRowComponent(row.component)
        return row
    }

    /** A group of rows under a header that folds and unfolds them (folded at first). */
    fun collapsibleGroup(title: String, indent: Boolean = true, init: Panel.() -> Unit): CollapsibleRow {
        val content = JPanel(GridBagLayout())
        Panel(dialogPanel, content).init()
        val collapsible = CollapsibleRow(title, content)
        addRowComponent(collapsible.component)
        return collapsible
    }
}

/** A group whose content shows only while it is expanded. */
class CollapsibleRow internal constructor(private val title: String, private val content: JPanel) {
    private val header = JButton()
    internal val component = JPanel(BorderLayout())

    var expanded: Boolean = false
        set(value) {
            field = value
            content.isVisible = value
            header.text = (if (value) "▼ " else "▶ ") + title
            component.revalidate()
        }

    init {
        header.isBorderPainted = false
        header.isContentAreaFilled = false
        header.horizontalAlignment = JButton.LEFT
        header.addActionListener { expanded = !expanded }
        component.add(header, BorderLayout.NORTH)
        component.add(content, BorderLayout.CENTER)
        expanded = false
    }
}
