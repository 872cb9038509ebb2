/*
 * Declares one call that reports a map of integer keys to integer counts and returns success as a
 * Boolean.
 */
package com.alibaba.bizworks.ide.domain.stats

interface StatsGateway {
    fun report(toReportMap: Map<Int, Int>): Boolean
}
