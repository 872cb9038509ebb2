/*
 * Produces the prefix plus " start" when invoked, e.g. "refresh" gives "refresh start".
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

import kotlin.jvm.internal.Lambda

internal class RefreshDataAndUiStart1(
    private val msgPrefix: String,
) : Lambda<String>(0), () -> String {
    override fun invoke(): String = "$msgPrefix start"
}
