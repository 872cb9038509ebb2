/*
 * Joins an optional, trimmed package name and a class name with a dot.
 */
package com.alibaba.bizworks.ide.common.utils

object FqnUtils {
    @JvmStatic
    fun toQualifiedName(packageName: String?, className: String): String {
        return packageName?.trim().blankToNull().appendWithSeparator(".", className)!!
    }
}
