/*
 * Mutable stats settings; each nullable field defaults to null until assigned.
 */
package com.alibaba.bizworks.ide.domain.version

class BwStatsConfig {
    var enable : Boolean? = null
    var server: String? = null
    var minInterval: Int? = null
}
