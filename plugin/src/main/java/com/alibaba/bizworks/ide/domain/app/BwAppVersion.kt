/*
 * Mutable record of one application version, keyed by projectCode, appCode and version. equals and
 * hashCode use only those three fields, so name, status, source version and audit fields never
 * affect set or map membership. toString is written for display as the version followed by its
 * status name in parentheses.
 */
package com.alibaba.bizworks.ide.domain.app

import com.alibaba.bizworks.ads.meta.lang.module.ModuleVersionStatus
import com.alibaba.bizworks.ide.common.utils.default

class BwAppVersion {
    var projectCode: String? = null
    var appCode: String? = null
    var name: String? = null
    var version: String? = null
    var versionStatus: ModuleVersionStatus? = null
    var sourceVersion: String? = null
    var gmtCreate: String? = null
    var creator: String? = null

    /**
     * For version "1.0" with a null status, this yields 1.0(状态未知), the unknown-status label
     * supplied through default.
     */
    override fun toString(): String {
        val builder = StringBuilder()
            .append(version)
            .append("(")
            .append((versionStatus?.displayName).default("状态未知"))
            .append(")")
        return builder.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BwAppVersion) return false

        // Each key field must match, with null equal to null.
        if (projectCode != other.projectCode) return false
        if (appCode != other.appCode) return false
        if (version != other.version) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the three key fields in equals order, null counting as 0.
        var result = projectCode?.hashCode() ?: 0
        result = 31 * result + (appCode?.hashCode() ?: 0)
        result = 31 * result + (version?.hashCode() ?: 0)
        return result
    }
}
