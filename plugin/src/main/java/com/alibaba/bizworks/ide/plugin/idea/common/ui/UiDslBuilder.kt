/*
 * Wraps two UI DSL calls so they work across platform versions. Each wrapper first asks
 * UiDslBuilderExt for a member function found by reflection and invokes it with the receiver and
 * all arguments. When reflection finds nothing, the wrapper falls back to a direct call.
 */
package com.alibaba.bizworks.ide.plugin.idea.common.ui

import com.intellij.codeInsight.CharTailType
import com.intellij.codeInsight.TailType
import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.HyperlinkEventAction
import com.intellij.ui.dsl.builder.Row
import javax.swing.JComponent
import javax.swing.JEditorPane

const val MAX_LINE_LENGTH_WORD_WRAP = -1
const val DEFAULT_COMMENT_WIDTH = 70

// 做版本兼容
fun Row.text(
    @NlsContexts.Label text: String,
    maxLineLength: Int = MAX_LINE_LENGTH_WORD_WRAP,
    action: HyperlinkEventAction = HyperlinkEventAction.HTML_HYPERLINK_INSTANCE
): Cell<JEditorPane> {
    // A null lookup takes the direct call; otherwise call receives this as its first argument,
    // followed by the three parameters, and the result is cast unchecked.
    val rowTextFun = UiDslBuilderExt.rowTextFun ?: return this.text(text, maxLineLength, action)
    return rowTextFun.call(this, text, maxLineLength, action) as Cell<JEditorPane>
}

fun <T : JComponent> Cell<out T>.commentE(
    comment: String?,
    maxLineLength: Int = DEFAULT_COMMENT_WIDTH,
    action: HyperlinkEventAction = HyperlinkEventAction.HTML_HYPERLINK_INSTANCE
): Cell<T> {
    // The direct fallback passes only the comment and the width, so the hyperlink action is
    // dropped on that path.
    val commentFun = UiDslBuilderExt.commentFun ?: return this.comment(comment, maxLineLength)
    return commentFun.call(this, comment, maxLineLength, action) as Cell<T>
}

/**
 * Completion tail type that inserts a single space character after the chosen item.
 */
@Deprecated("因为 IDEA 官方兼容问题,暂时自定义 space;后续 2024.2 之后修改过来")
val INSERT_SPACE: TailType = CharTailType(' ', false)
