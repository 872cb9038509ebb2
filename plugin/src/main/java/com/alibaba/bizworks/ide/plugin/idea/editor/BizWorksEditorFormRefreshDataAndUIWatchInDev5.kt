/*
 * Formats a timing message from a prefix and two durations; ("load", 1500, 1) yields "load 执行时间
 * 1500μs 1ms".
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

class BizWorksEditorFormRefreshDataAndUIWatchInDev5(private val msgPrefix: String, private val microseconds: Long, private val millis: Long) : () -> String {
    override fun invoke(): String = "$msgPrefix 执行时间 ${microseconds}μs ${millis}ms"
}
