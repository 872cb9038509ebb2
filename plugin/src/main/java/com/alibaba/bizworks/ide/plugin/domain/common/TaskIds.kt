/*
 * Holds the id string constant for the SHOW_UPGRADE_IDEA_TIPS task.
 */
package com.alibaba.bizworks.ide.plugin.domain.common

object TaskIds {
    const val SHOW_UPGRADE_IDEA_TIPS = "SHOW_UPGRADE_IDEA_TIPS_1"
}
