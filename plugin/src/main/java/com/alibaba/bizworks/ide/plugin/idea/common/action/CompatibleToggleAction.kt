/*
 * Does the same for two-state actions: each constructor hands its text, description and icon
 * straight to ToggleAction, and the update thread is fixed to BGT.
 */
package com.alibaba.bizworks.ide.plugin.idea.common.action

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.ToggleAction
import java.util.function.Supplier
import javax.swing.Icon

/**
 * Base toggle action whose update runs on the background thread.
 */
abstract class CompatibleToggleAction : ToggleAction {
    constructor() : super()
    constructor(text: String?) : super(text)
    constructor(dynamicText: Supplier<String>) : super(dynamicText)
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

    constructor(dynamicText: Supplier<String>, icon: Icon?) : super(dynamicText, icon)

    /**
     * This also covers isSelected, which ToggleAction calls during update, so selection state must
     * be readable from a background thread.
     */
    override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.BGT
    }
}
