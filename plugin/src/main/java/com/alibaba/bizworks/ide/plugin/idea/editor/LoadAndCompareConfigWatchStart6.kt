/*
 * Appends " start" to the prefix: prefix "load" yields "load start".
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

class LoadAndCompareConfigWatchStart6(private val msgPrefix: String) : () -> String {
    override fun invoke(): String {
        return "$msgPrefix start"
    }
}
