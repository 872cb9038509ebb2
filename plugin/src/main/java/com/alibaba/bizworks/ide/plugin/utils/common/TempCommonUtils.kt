/*
 * Extension that returns the text of a trimmed string up to its first carriage return or line
 * feed, or null for blank input.
 */
package com.alibaba.bizworks.ide.plugin.utils.common

fun String.headLine(): String? {
    if (this.isBlank()) return null

    var index = -1
    val trimStr = this.trim()
    for (i in trimStr.indices) {
        if (trimStr[i] == '\r' || trimStr[i] == '\n') {
            index = i
            break
        }
    }

    if (index == -1) {
        return trimStr
    }
    return trimStr.substring(0, index)
}
