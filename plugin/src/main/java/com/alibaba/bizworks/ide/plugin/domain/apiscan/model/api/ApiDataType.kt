/*
 * Turns a fully qualified Java type name into a data type and format for the API scan: the enum
 * lists the data type names, and its companion holds a fixed table keyed by type name plus a
 * single lookup over it. No other state is shared, and the lookup needs no setup before use.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api

/**
 * Each constant carries its lowercase data type name as code.
 */
enum class ApiDataType(val code: String) {
    /**
     * These constants appear as the type part of several table entries: for example, "short" maps
     * to INTEGER with a null format, and "java.math.BigDecimal" maps to NUMBER.
     */
    INTEGER("integer"), NUMBER("number"), STRING("string"), ARRAY("array"),
    /**
     * NULL is an ordinary constant whose code is the four-letter string "null", not a Kotlin null,
     * so a caller reading code always gets a non-null string.
     */
    BOOLEAN("boolean"), OBJECT("object"), FILE("file"), NULL("null");

    /**
     * The table and lookup sit in the companion, so the map is built once when the companion is
     * first used and is then shared; callers use ApiDataType.fqnToTypeWithFormat without any enum
     * instance.
     */
    companion object {

        /**
         * Keys are matched exactly and case-sensitively, with no type arguments. Primitives and
         * their java.lang wrappers map to the same type and format.
         */
        private val typeMap = mapOf(
                "void" to TypeWithFormat.NULL,
                "boolean" to TypeWithFormat.BOOLEAN,
                "byte" to TypeWithFormat(OasFormat.BYTE),
                "short" to TypeWithFormat(INTEGER, null),
                "int" to TypeWithFormat(OasFormat.INT32),
                "long" to TypeWithFormat(OasFormat.INT64),
                "char" to TypeWithFormat(STRING, null),
                "float" to TypeWithFormat(OasFormat.FLOAT),
                "double" to TypeWithFormat(OasFormat.DOUBLE),
                "java.lang.Void" to TypeWithFormat.NULL,
                "java.lang.Boolean" to TypeWithFormat.BOOLEAN,
                "java.lang.Byte" to TypeWithFormat(OasFormat.BYTE),
                "java.lang.Short" to TypeWithFormat(INTEGER, null),
                "java.lang.Integer" to TypeWithFormat(OasFormat.INT32),
                "java.lang.Long" to TypeWithFormat(OasFormat.INT64),
                "java.lang.Character" to TypeWithFormat(STRING, null),
                "java.lang.String" to TypeWithFormat(STRING, null),
                "java.lang.Float" to TypeWithFormat(OasFormat.FLOAT),
                "java.lang.Double" to TypeWithFormat(OasFormat.DOUBLE),
                "java.math.BigDecimal" to TypeWithFormat(NUMBER),
                "java.lang.Object" to TypeWithFormat.OBJECT,
                "java.io.File" to TypeWithFormat.FILE,
                "java.util.Date" to TypeWithFormat.DATE_TIME,
                "java.util.Calendar" to TypeWithFormat.DATE_TIME,
                "java.time.LocalDateTime" to TypeWithFormat.DATE_TIME,
                "java.time.LocalTime" to TypeWithFormat.DATE_TIME,
                "java.time.LocalDate" to TypeWithFormat.DATE,
                "java.sql.Date" to TypeWithFormat.DATE,
                "java.sql.Timestamp" to TypeWithFormat.DATE_TIME,
                "java.util.List" to TypeWithFormat.ARRAY,
                "java.util.Collection" to TypeWithFormat.ARRAY,
                "java.util.Set" to TypeWithFormat.ARRAY,
        )

        /**
         * Returns null for any name not listed. For example, java.util.ArrayList gives null
         * because only the collection interfaces are keys.
         */
        fun fqnToTypeWithFormat(fqn: String): TypeWithFormat? = typeMap[fqn]

    }
}
