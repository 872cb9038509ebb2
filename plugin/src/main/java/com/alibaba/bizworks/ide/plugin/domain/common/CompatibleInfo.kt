/*
 * Carries the result of one compatibility check: the outcome, a description and the two versions
 * compared, with one predicate per outcome.
 */
package com.alibaba.bizworks.ide.plugin.domain.common

class CompatibleInfo {
    /**
     * Defaults to COMPATIBLE, so a fresh instance reports compatible until the outcome is set.
     */
    var comparable: CompatibleType = CompatibleType.COMPATIBLE
    var desc: String = ""

    /**
     * 当前检查兼容性的版本
     */
    var targetVersion: String = ""

    /**
     * 当前检查兼容性的依赖版本
     */
    var currentVersion: String = ""

    fun isCompatible(): Boolean {
        return this.comparable == CompatibleType.COMPATIBLE
    }

    fun needUpgrade(): Boolean {
        return this.comparable == CompatibleType.NEED_UPGRADE
    }

    fun needDowngrade(): Boolean {
        return this.comparable == CompatibleType.NEED_DOWNGRADE
    }
}
