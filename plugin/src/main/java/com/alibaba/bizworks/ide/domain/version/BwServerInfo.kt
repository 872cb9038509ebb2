/*
 * Mutable holder for version strings and nested stats settings; every field starts null until
 * assigned.
 */
package com.alibaba.bizworks.ide.domain.version

class BwServerInfo {

    var version: String? = null
    var compatibleVersion: String? = null
    var minToolkitVersion: String? = null
    var matchingToolkitVersion: String? = null
    var statsConfig: BwStatsConfig? = null
}
