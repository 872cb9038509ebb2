/*
 * Declares a check that decides from an untyped context whether a scan rule applies.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codescan

/**
 * 发现合适的扫描规则
 */
interface ScanMatcher {
    fun match(context: Any): Boolean
}
