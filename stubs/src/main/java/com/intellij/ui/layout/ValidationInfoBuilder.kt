// Stand-in for IntelliJ's ValidationInfoBuilder: the receiver of a UI DSL validation; makes the
// error or warning about its component.
package com.intellij.ui.layout

import com.intellij.openapi.ui.ValidationInfo
import javax.swing.JComponent

class ValidationInfoBuilder(val component: JComponent) {
    fun error(message: String): ValidationInfo = ValidationInfo(message, component)

    fun warning(message: String): ValidationInfo = ValidationInfo(message, component).asWarning()
}
