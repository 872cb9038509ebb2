/*
 * Produces random non-negative long IDs by masking a UUID's sign bit.
 */
package com.alibaba.bizworks.ide.common.utils

import java.util.UUID

object IdUtils {

    fun next(): Long = UUID.randomUUID().mostSignificantBits and Long.MAX_VALUE

    fun nextStr(): String = next().toString()
}
