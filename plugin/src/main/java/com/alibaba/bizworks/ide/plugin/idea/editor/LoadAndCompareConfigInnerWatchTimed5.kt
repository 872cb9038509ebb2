/*
 * Formats the prefix with the elapsed time: ("load", 1500, 1) gives "load 执行时间 1500μs 1ms".
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

class LoadAndCompareConfigInnerWatchTimed5(
    private val msgPrefix: String,
    private val microseconds: Long,
    private val millis: Long
) : () -> String {
    override fun invoke(): String {
        return "$msgPrefix 执行时间 ${microseconds}μs ${millis}ms"
    }
}
