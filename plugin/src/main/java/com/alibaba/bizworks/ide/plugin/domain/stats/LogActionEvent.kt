/*
 * Records one action occurrence with its count and creation time.
 */
package com.alibaba.bizworks.ide.plugin.domain.stats

/**
 * Count defaults to one; timestamp is taken at construction, in epoch milliseconds.
 */
data class LogActionEvent(val actionId: ActionId, val count: Int = 1, val timestamp: Long=  System.currentTimeMillis()) {
}
