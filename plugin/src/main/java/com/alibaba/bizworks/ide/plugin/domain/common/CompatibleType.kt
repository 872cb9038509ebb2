/*
 * Lists the three possible outcomes of a version compatibility check.
 */
package com.alibaba.bizworks.ide.plugin.domain.common

/**
 * target / current
 */
enum class CompatibleType {
    COMPATIBLE, NEED_UPGRADE, NEED_DOWNGRADE
}
