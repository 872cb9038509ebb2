/*
 * Lists the metadata value types, each with a code, the Java class name it maps to and a group,
 * and looks one up by code or by class name. Jackson writes each constant as its code. Both
 * lookups are exact, case-sensitive map reads that fall back to UNKNOWN instead of null.
 */
package com.alibaba.bizworks.ads.meta.lang

import com.fasterxml.jackson.annotation.JsonValue

/**
 * 类型定义<p>
 */
enum class MdType(
    @JsonValue
    val code: String,
    val fqn: String,
    val group: MdTypeGroup,
) {
    /**
     * String, BigDecimal and Date count as PRIMITIVE alongside the boxed Java primitives; only
     * List and Set are COLLECTION.
     */
    BOOLEAN("Boolean", "java.lang.Boolean", MdTypeGroup.PRIMITIVE),
    BYTE("Byte", "java.lang.Byte", MdTypeGroup.PRIMITIVE),
    CHAR("Char", "java.lang.Character", MdTypeGroup.PRIMITIVE),
    SHORT("Short", "java.lang.Short", MdTypeGroup.PRIMITIVE),
    INTEGER("Integer", "java.lang.Integer", MdTypeGroup.PRIMITIVE),
    LONG("Long", "java.lang.Long", MdTypeGroup.PRIMITIVE),
    FLOAT("Float", "java.lang.Float", MdTypeGroup.PRIMITIVE),
    DOUBLE("Double", "java.lang.Double", MdTypeGroup.PRIMITIVE),
    STRING("String", "java.lang.String", MdTypeGroup.PRIMITIVE),
    BIG_DECIMAL("BigDecimal", "java.math.BigDecimal", MdTypeGroup.PRIMITIVE),
    DATE("Date", "java.util.Date", MdTypeGroup.PRIMITIVE),
    LIST("List", "java.util.List", MdTypeGroup.COLLECTION),
    SET("Set", "java.util.Set", MdTypeGroup.COLLECTION),
    MAP("Map", "java.util.Map", MdTypeGroup.MAP),
    STRUCTURE_OBJECT("StructureObject", "NONE", MdTypeGroup.OBJECT),
    /**
     * The code is EntityObject, not DomainObject, so fromCode("DomainObject") gives UNKNOWN.
     */
    DOMAIN_OBJECT("EntityObject", "NONE", MdTypeGroup.OBJECT),
    CUSTOM_OBJECT("CustomObject", "NONE", MdTypeGroup.OBJECT),
    UNKNOWN("unknown", "NONE", MdTypeGroup.UNKNOWN),
    ;

    companion object {
        /**
         * Every code is distinct, so no constant is lost when the map is built.
         */
        private val codeMap = values().associateBy { it.code }
        /**
         * Several entries share the fqn "NONE" and associateBy keeps the last, so fromFqn("NONE")
         * returns UNKNOWN.
         */
        private val fqnMap = values().associateBy { it.fqn }

        /**
         * JvmStatic lets Java callers write MdType.fromCode(...) directly instead of going through
         * Companion.
         */
        @JvmStatic
        fun fromCode(code: String): MdType {
            // Case-sensitive, unlike DomainObjectType.fromCode; an unknown code gives UNKNOWN
            // rather than null.
            return codeMap[code] ?: UNKNOWN
        }

        @JvmStatic
        fun fromFqn(fqn: String): MdType {
            // For example, "java.util.List" gives LIST, while "int", "java.lang.Object" and "NONE"
            // all give UNKNOWN.
            return fqnMap[fqn] ?: UNKNOWN
        }
    }
}

/**
 * Sentinel FQN text standing for no value.
 */
const val FQN_NONE = "NONE"
