@file:JvmName("StatsServiceKt")

package com.alibaba.bizworks.ide.plugin.domain.stats

/**
 * Records one use of each given action.
 *
 * @param actionId the actions to record
 */
fun logAction(vararg actionId: ActionId) {
    // The spread passes the array on as separate varargs.
    StatsService.log(*actionId)
}
