// Stand-in for IntelliJ's RegisterToolWindowTask: what ToolWindowManager.registerToolWindow needs to
// make a tool window (id, side, content factory, icon, title).
package com.intellij.openapi.wm

import java.util.function.Supplier
import javax.swing.Icon
import javax.swing.JComponent

data class RegisterToolWindowTask(
    val id: String,
    val anchor: ToolWindowAnchor = ToolWindowAnchor.LEFT,
    val component: JComponent? = null,
    val sideTool: Boolean = false,
    val canCloseContent: Boolean = true,
    val canWorkInDumbMode: Boolean = true,
    val shouldBeAvailable: Boolean = true,
    val contentFactory: ToolWindowFactory? = null,
    val icon: Icon? = null,
    val stripeTitle: Supplier<String>? = null,
)
