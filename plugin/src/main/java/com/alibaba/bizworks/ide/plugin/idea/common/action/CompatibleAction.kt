/*
 * Gives plugin actions a base class that passes each AnAction constructor form through unchanged
 * and reports BGT as the update thread, so the platform calls update off the event dispatch
 * thread.
 */
package com.alibaba.bizworks.ide.plugin.idea.common.action

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import java.util.function.Supplier
import javax.swing.Icon

/**
 * Base action whose update runs on the background thread.
 */
abstract class CompatibleAction : AnAction {
    constructor() : super()
    constructor(icon: Icon?) : super(icon)
    constructor(text: String?) : super(text)
    constructor(dynamicText: Supplier<String>) : super(dynamicText)
    constructor(dynamicText: Supplier<String>, icon: Icon?) : super(dynamicText, icon)
    constructor(text: String?, description: String?, icon: Icon?) : super(
        text,
        description,
        icon
    )

    constructor(
        dynamicText: Supplier<String>,
        dynamicDescription: Supplier<String>,
        icon: Icon?
    ) : super(dynamicText, dynamicDescription, icon)

    /**
     * Because BGT is returned, update code in subclasses runs on a background thread and must not
     * touch Swing components directly.
     */
    override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.BGT
    }
}
