/*
 * Declares one scan operation that takes an untyped, nullable context.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codescan.converter

interface ScanConverter {
    fun scan(context: Any?)
}
