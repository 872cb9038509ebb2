/*
 * Maps namespace type strings, metadata kinds and optional DSL codes to one enum value, with
 * UNKNOWN as the fallback for each lookup. The companion lookups scan entries in declaration order
 * and return the first match. Jackson builds values through fromType, so an unrecognised JSON
 * string becomes UNKNOWN instead of failing.
 */
package com.alibaba.bizworks.ide.common.meta

import com.fasterxml.jackson.annotation.JsonCreator

/**
 * 命名空间类型
 */
enum class MdNamespaceType(
    var type: String,
    var mdkind: MdKind,
    var dslCode: String? = null,
) {

    BOUNDED_CONTEXT("MODULE_CENTER", MdKind.DOMAIN),

    BUSINESS_CAPABILITY("BUSINESS_CAPABILITY", MdKind.BUSINESS_CAPABILITY),

    APP("APP", MdKind.APP),

    BUSINESS_PROCESS("BUSINESS_PROCESS", MdKind.BUSINESS_PROCESS),

    /**
     * From here on the type strings are lower-case and hyphenated, unlike the upper-case ones
     * above.
     */
    DOMAIN_SERVICE("domain-service", MdKind.DOMAIN_SERVICE),

    DOMAIN_OBJECT("domain-object", MdKind.DOMAIN_OBJECT),

    APPLICATION_SERVICE("application-service", MdKind.APPLICATION_SERVICE),

    STRUCTURE_OBJECT("structure-object", MdKind.STRUCTURE_OBJECT),

    CUSTOM_OBJECT("custom-object", MdKind.CUSTOM_OBJECT),

    BUSINESS_CAPABILITY_API("business-capability-api", MdKind.BUSINESS_CAPABILITY_API),

    MODEL_MAPPING("model-mapping", MdKind.MODEL_MAPPING),

    DOMAIN_EVENT("domain-event", MdKind.DOMAIN_EVENT),

    DOMAIN_EVENT_CONSUMER("domain-event-consumer", MdKind.DOMAIN_EVENT_CONSUMER),

    DATA_MODEL("data-model", MdKind.DATA_MODEL),

    DIAGRAM("domain-diagram", MdKind.DIAGRAM),

    EXTENSION_POINT("extension-point", MdKind.EXTENSION_POINT),

    RELATIONSHIP("relationship", MdKind.RELATIONSHIP),

    /**
     * Its type string is "UNKNOWN", so fromType("UNKNOWN") returns it by a real match.
     */
    UNKNOWN("UNKNOWN", MdKind.UNKNOWN);

    companion object {

        /**
         * Alias of fromType: matches on the type string, not on dslCode.
         */
        @JvmStatic
        fun fromCode(code: String?): MdNamespaceType {
            return fromType(code)
        }

        /**
         * DELEGATING mode makes Jackson hand the whole JSON value to fromType as its single
         * argument.
         */
        @JvmStatic
        @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
        fun fromType(type: String?): MdNamespaceType {
            // Exact, case-sensitive match, so "module_center" gives UNKNOWN; BOUNDED_CONTEXT
            // matches "MODULE_CENTER", not its own name.
            return entries.find { it.type == type } ?: UNKNOWN
        }

        @JvmStatic
        fun fromKind(mdKind: MdKind): MdNamespaceType {
            // First entry in declaration order wins if several share a kind.
            return entries.find { it.mdkind == mdKind } ?: UNKNOWN
        }

        @JvmStatic
        fun fromDslCode(dslCode: String?): MdNamespaceType {
            // The null check stops a null argument from matching entries with no dslCode, so null
            // gives UNKNOWN.
            return entries.find { it.dslCode != null && it.dslCode == dslCode } ?: UNKNOWN
        }
    }
}
