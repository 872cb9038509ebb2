/*
 * Extension form of ToStringUtils.toDisplayString; a null receiver gives null.
 */
package com.alibaba.bizworks.ide.plugin.utils.plugin

fun Any?.toDisplayString(): String? {
    return ToStringUtils.toDisplayString(this)
}
