/*
 * Lazy timing log message; both microsecond and millisecond values are printed exactly as passed,
 * not converted.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

public class BizWorksEditorFormInitDefaultUiTiming(
    private val msgPrefix: String,
    private val microseconds: Long,
    private val millis: Long
) : () -> String? {
    override fun invoke(): String {
        return "$msgPrefix 执行时间 ${microseconds}μs ${millis}ms"
    }
}
