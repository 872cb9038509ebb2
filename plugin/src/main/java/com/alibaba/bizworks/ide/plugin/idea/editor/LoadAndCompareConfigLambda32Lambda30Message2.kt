/*
 * Holds one message and returns it unchanged from every no-argument invocation.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

import kotlin.jvm.internal.Lambda

internal class LoadAndCompareConfigLambda32Lambda30Message2(
    private val msg: String,
) : Lambda<String>(0), () -> String {
    override fun invoke(): String = msg
}
