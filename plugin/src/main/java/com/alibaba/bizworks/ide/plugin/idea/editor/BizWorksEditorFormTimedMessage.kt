/*
 * Builds a log message lazily, putting a prefix before a microsecond and millisecond duration only
 * when invoked.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

@Suppress("MemberVisibilityCanBePrivate")
class BizWorksEditorFormTimedMessage(
    private val msgPrefix: String,
    private val microseconds: Long,
    private val millis: Long
) : () -> String {
    override fun invoke(): String {
        return "$msgPrefix 执行时间 ${microseconds}μs ${millis}ms"
    }
}
