/*
 * Mutable, all-nullable description of an application within a project, carrying version, type,
 * icon, codebase and audit fields. Identity is the pair of projectCode and applicationCode, so
 * equals and hashCode ignore version and every other field. Two instances for different versions
 * of one app compare equal and collapse in a set or map.
 */
package com.alibaba.bizworks.ide.domain.app

import com.alibaba.bizworks.ads.meta.lang.module.ModuleVersionStatus
import com.alibaba.bizworks.ide.common.utils.nullToEmpty

class BwApp {
    var projectCode: String? = null
    var projectName: String? = null
    var applicationCode: String? = null
    var name: String? = null
    var isDemo: Boolean? = null
    var version: String? = null
    var versionStatus: ModuleVersionStatus? = null
    var type: AppType? = null
    var resourceType: AppResourceType? = null
    var projectIconId: String? = null
    var projectIconColor: String? = null
    var applicationIconId: String? = null
    var applicationIconColor: String? = null
    var codebaseWebUrl: String? = null
    var codebaseSourceUrl: String? = null
    var projectGmtCreate: String? = null
    var projectGmtModified: String? = null
    var gmtCreate: String? = null
    var creator: String? = null

    // 该应用是否开启模型编辑
    var enableModel: Boolean? = null

    /**
     * Builds name(applicationCode), for example name "Order" and code "ord" give "Order(ord)". The
     * name goes through nullToEmpty, but a null applicationCode is appended by StringBuilder as
     * the text null.
     */
    override fun toString(): String {
        val builder = StringBuilder(name.nullToEmpty())
            .append("(")
            .append(applicationCode)
            .append(")")
        return builder.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BwApp) return false

        // Only these two codes decide equality; two nulls count as equal.
        if (projectCode != other.projectCode) return false
        if (applicationCode != other.applicationCode) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes the same two fields as equals with the 31 multiplier, treating null as 0, so equal
        // objects share a hash.
        var result = projectCode?.hashCode() ?: 0
        result = 31 * result + (applicationCode?.hashCode() ?: 0)
        return result
    }
}
