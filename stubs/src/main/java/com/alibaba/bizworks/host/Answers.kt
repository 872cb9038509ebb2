// Part of the host stand-in: what the user types into the next dialog, settings page or choice, queued by the
// launcher's `answer` command (README, "Start"), so a scripted run can fill a dialog as a user would. The
// stand-in DialogWrapper and Messages take the next answer instead of waiting for a window.
package com.alibaba.bizworks.host

import java.awt.Component
import java.awt.Container
import javax.swing.AbstractButton
import javax.swing.JComboBox
import javax.swing.JSpinner
import javax.swing.JToggleButton
import javax.swing.text.JTextComponent

/** The values for the input fields in their order on screen ("-" leaves a field as it is), and the button to press. */
class Answer(val values: List<String>, val button: String) {
    val ok get() = button.lowercase() in setOf("ok", "yes")
}

object Answers {
    private val queue = ArrayDeque<Answer>()

    /** `[v1|v2|...] [ok|cancel|<button text>]`: values split on '|', the button last (ok when left out). */
    @JvmStatic
    fun add(line: String) {
        val alone = ' ' !in line && line.lowercase() in setOf("ok", "cancel", "yes", "no")
        val button = if (alone) line else line.substringAfterLast(' ', "ok").takeIf { ' ' in line && it.isNotEmpty() } ?: "ok"
        val values = if (alone) "" else if (' ' in line) line.substringBeforeLast(' ') else line
        synchronized(queue) { queue.addLast(Answer(if (values.isEmpty()) emptyList() else values.split('|'), button)) }
    }

    /** The next queued answer, or null when the user is to be asked on screen. */
    @JvmStatic
    fun next(): Answer? = synchronized(queue) { queue.removeFirstOrNull() }

    /** Types [values] into the input fields under [root], in their order: text, combo (item by its text), check box, spinner, table row (its last editable cell). */
    @JvmStatic
    fun fill(root: Component, values: List<String>) {
        val fields = inputs(root)
        values.forEachIndexed { i, v ->
            if (v == "-") return@forEachIndexed
            when (val f = fields.getOrNull(i) ?: error("no input field ${i + 1} for '$v' (${fields.size} fields)")) {
                is JTextComponent -> f.text = v
                is JComboBox<*> -> (0 until f.itemCount).firstOrNull { f.getItemAt(it).toString() == v }?.let { f.selectedIndex = it }
                    ?: if (f.isEditable) f.selectedItem = v else error("no item '$v' in ${(0 until f.itemCount).map { f.getItemAt(it) }}")
                is JToggleButton -> if (f.isSelected != v.toBoolean()) f.doClick()
                is JSpinner -> f.value = v.toInt()
                is TableCell -> f.table.setValueAt(if (f.table.getValueAt(f.row, f.column) is Boolean) v.toBoolean() else v, f.row, f.column)
            }
        }
    }

    /** What the user reads in [root]: the texts of its labels and text fields, in order. */
    @JvmStatic
    fun texts(root: Component): List<String> = when (root) {
        is javax.swing.JLabel -> listOfNotNull(root.text)
        is JTextComponent -> listOf(root.document.getText(0, root.document.length).trim())
        is Container -> root.components.filter { it.isVisible }.flatMap { texts(it) }
        else -> emptyList()
    }.filter { it.isNotBlank() }

    private class TableCell(val table: javax.swing.JTable, val row: Int, val column: Int)

    private fun inputs(c: Component): List<Any> = when {
        !c.isVisible -> emptyList()
        c is javax.swing.JTable -> (0 until c.rowCount).mapNotNull { r -> (c.columnCount - 1 downTo 0).firstOrNull { c.isCellEditable(r, it) }?.let { TableCell(c, r, it) } }
        c is JTextComponent && c.isEditable && c.isEnabled -> listOf(c)
        c is JComboBox<*> || c is JSpinner -> listOf(c)
        c is JToggleButton -> listOf(c)
        c is AbstractButton -> emptyList()
        c is Container -> c.components.flatMap { inputs(it) }
        else -> emptyList()
    }
}
