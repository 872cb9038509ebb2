/*
 * Returns the prefix, label and "Nμs Mms" from its three captured values; with 0 and 0 the line
 * ends "0μs 0ms".
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

import kotlin.jvm.internal.Lambda

internal class LoadAndCompareConfigLambda32Timing8(
    private val msgPrefix: String,
    private val microseconds: Long,
    private val millis: Long,
) : Lambda<String>(0), () -> String {
    override fun invoke(): String = "$msgPrefix 执行时间 ${microseconds}μs ${millis}ms"
}
