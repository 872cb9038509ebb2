package com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic

import com.fasterxml.jackson.annotation.JsonSetter
import com.fasterxml.jackson.annotation.Nulls

/**
 * The "inspections" section of inspections.yaml: the base package the rules may refer to as
 * ${basePackage}, the severity for rules that name none, and the rules themselves.
 */
class BwDiConfig {
    var basePackage: String = ""

    var defaultSeverity: Severity? = null

    /**
     * Null entries are dropped. Every rule set here gets this config as its owner.
     */
    @JsonSetter(contentNulls = Nulls.SKIP)
    var rules: List<BwDiRule>? = null
        set(value) {
            field = value
            value?.forEach { it.ownerConfig = this }
        }

    companion object {
        /**
         * Used when neither the rule nor the config names a known severity.
         */
        val DEFAULT_SEVERITY: Severity = Severity.WARNING
    }
}
