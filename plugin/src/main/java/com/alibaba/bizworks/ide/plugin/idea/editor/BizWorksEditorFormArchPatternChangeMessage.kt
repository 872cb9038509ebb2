/*
 * Builds a log message for an arch pattern change: the editor's current selection, then the
 * ItemEvent's new item.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

import java.awt.event.ItemEvent

internal class BizWorksEditorFormArchPatternChangeMessage(
    private val editor: BizWorksEditorForm,
    private val event: ItemEvent
) : () -> String? {
    override fun invoke(): String {
        return "BizWorksEditor Data - ArchPatternChange：${editor.selectedArchPattern} --> ${event.item}"
    }
}
