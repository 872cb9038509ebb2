/*
 * Turns loosely typed values into a string or string array, returning null for null input.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.converter

class ConverterUtils {
    /**
     * Iterables and arrays drop null elements, so [1, null, 2] gives ["1", "2"]; any other value
     * gives a one-element array.
     */
    fun mapToStringArray(any: Any?): Array<String>? =
        when (any) {
            null -> null
            is Iterable<*> -> any.mapNotNull { it?.toString() }.toTypedArray()
            is Array<*> -> any.mapNotNull { it?.toString() }.toTypedArray()
            is String -> arrayOf(any)
            else -> arrayOf(any.toString())
        }

    fun mapToString(any: Any?): String? =
        when (any) {
            null -> null
            is String -> any
            else -> any.toString()
        }
}
