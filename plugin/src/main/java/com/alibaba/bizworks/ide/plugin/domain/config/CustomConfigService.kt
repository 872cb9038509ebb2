/*
 * Answers typed configuration lookups from the string map held by the project's
 * CustomStateService, falling back to a default when a key has no stored entry. The one-argument
 * booleanValue also reloads the bothway configuration on each call and, for three keys, uses that
 * file's entry when the state map has none. The async-report key ignores both maps and asks an
 * application-level compatibility service. Stored text is parsed only when read, so a malformed
 * number throws at the caller rather than when it is saved.
 */
package com.alibaba.bizworks.ide.plugin.domain.config

import com.alibaba.bizworks.ide.common.utils.CustomConfigServiceI
import com.alibaba.bizworks.ide.domain.sync.framework.codescan.CustomConfigKey
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksCompatibleServices
import com.alibaba.bizworks.ide.plugin.idea.config.bothway.BothWayConfigUtil
import com.alibaba.bizworks.ide.plugin.idea.config.bothway.CustomStateService
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

@Service
class CustomConfigService(val project: Project) : CustomConfigServiceI {
    /**
     * Fetched once when this service is constructed; every lookup reads its live map, so entries
     * written to the state later are seen by the next call.
     */
    private val service = project.service<CustomStateService>()

    /**
     * Application-level service, resolved only on the first async-report query.
     */
    private val compatibleServices: BizWorksCompatibleServices by lazy { service<BizWorksCompatibleServices>() }

    // A value stored in the project state wins; these keys otherwise fall back to the bothway config file.
    override fun booleanValue(key: String): Boolean {
        // The file is reloaded and parsed before the key is matched, so every call pays that cost,
        // even for keys that never read loadMap.
        val reloadConfig = BothWayConfigUtil.reloadConfig()
        val loadMap = BothWayConfigUtil.loadMap(reloadConfig)
        return when (key) {
            CustomConfigKey.DELETE_PLATFORM_META_DATA.code -> {
                if (service.map[key] == null) {
                    // parseBoolean returns true only for "true" in any letter case; an absent
                    // entry gives null, which parses to false, so these three keys default to off
                    // while unknown keys default to on.
                    java.lang.Boolean.parseBoolean(loadMap[CustomConfigKey.DELETE_PLATFORM_META_DATA.code])
                } else {
                    java.lang.Boolean.parseBoolean(service.map[key]!!)
                }
            }
            CustomConfigKey.HIBERNATE_VALIDATE_FIELD.code -> {
                if (service.map[key] == null) {
                    java.lang.Boolean.parseBoolean(loadMap[CustomConfigKey.HIBERNATE_VALIDATE_FIELD.code])
                } else {
                    java.lang.Boolean.parseBoolean(service.map[key]!!)
                }
            }
            CustomConfigKey.WRITE_JAVADOC_ANNO_VALUE.code -> {
                if (service.map[key] == null) {
                    java.lang.Boolean.parseBoolean(loadMap[CustomConfigKey.WRITE_JAVADOC_ANNO_VALUE.code])
                } else {
                    java.lang.Boolean.parseBoolean(service.map[key]!!)
                }
            }
            CustomConfigKey.IS_SUPPORT_ASYNC_REPORT.code -> {
                compatibleServices.isSupportAsyncReport()
            }
            else -> {
                // Unknown keys are enabled unless explicitly stored
                if (service.map[key] == null) true
                else java.lang.Boolean.parseBoolean(service.map[key]!!)
            }
        }
    }

    override fun booleanValue(
        key: String,
        defaultValue: Boolean,
    ): Boolean {
        return if (service.map[key] == null) defaultValue
        else java.lang.Boolean.parseBoolean(service.map[key]!!)
    }

    override fun intValue(key: String): Int {
        // A stored "12" gives 12; a non-numeric value such as "abc" makes parseInt throw
        // NumberFormatException.
        return if (service.map[key] == null) 0
        else Integer.parseInt(service.map[key]!!)
    }

    override fun intValue(
        key: String,
        defaultValue: Int,
    ): Int {
        return if (service.map[key] == null) defaultValue
        else Integer.parseInt(service.map[key]!!)
    }

    override fun doubleValue(key: String): Double {
        return if (service.map[key] == null) 0.0
        else java.lang.Double.parseDouble(service.map[key]!!)
    }

    override fun stringValue(key: String): String {
        return if (service.map[key] == null) ""
        else service.map[key].toString()
    }
}
