// Stand-in for IntelliJ's DialogPanel: the Swing panel the UI DSL builds; it keeps the bindings of
// its fields to properties (reset copies the properties into the fields, apply copies back) and the
// validations run when the dialog's OK is pressed.
package com.intellij.openapi.ui

import java.awt.Dimension
import java.awt.LayoutManager
import javax.swing.JPanel

open class DialogPanel(layout: LayoutManager? = null) : JPanel(layout) {
    private val resetCallbacks = mutableListOf<() -> Unit>()
    private val applyCallbacks = mutableListOf<() -> Unit>()
    private val isModifiedCallbacks = mutableListOf<() -> Boolean>()
    private val validationsOnApply = mutableListOf<() -> ValidationInfo?>()

    fun registerBinding(reset: () -> Unit, apply: () -> Unit, isModified: () -> Boolean) {
        resetCallbacks.add(reset)
        applyCallbacks.add(apply)
        isModifiedCallbacks.add(isModified)
    }

    fun registerValidationOnApply(validation: () -> ValidationInfo?) {
        validationsOnApply.add(validation)
    }

    fun reset() = resetCallbacks.forEach { it() }

    fun apply() = applyCallbacks.forEach { it() }

    fun isModified(): Boolean = isModifiedCallbacks.any { it() }

    /** The messages of the validations that fail now. */
    fun validateAll(): List<ValidationInfo> = validationsOnApply.mapNotNull { it() }

    fun withMinimumWidth(width: Int): DialogPanel = apply { minimumSize = Dimension(width, minimumSize.height) }

    fun withMinimumHeight(height: Int): DialogPanel = apply { minimumSize = Dimension(minimumSize.width, height) }

    fun withMaximumWidth(width: Int): DialogPanel = apply { maximumSize = Dimension(width, maximumSize.height) }

    fun withMaximumHeight(height: Int): DialogPanel = apply { maximumSize = Dimension(maximumSize.width, height) }

    fun withPreferredWidth(width: Int): DialogPanel = apply { preferredSize = Dimension(width, preferredSize.height) }

    fun withPreferredHeight(height: Int): DialogPanel = apply { preferredSize = Dimension(preferredSize.width, height) }

    fun withPreferredSize(width: Int, height: Int): DialogPanel = apply { preferredSize = Dimension(width, height) }
}
