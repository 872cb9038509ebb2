/*
 * Maps each data type code to a database column type and a metadata type, and back again. The
 * companion builds two lookup maps once from the enum entries: code to MdType for mdType, and
 * MdType code to DataType for dataTypeOf. Several entries share an MdType, so the reverse lookup
 * is not an exact inverse.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

import com.alibaba.bizworks.ads.meta.lang.MdType

enum class DataType(val code: String, val dbType: String, val mdType: MdType) {
    TEXT("text", "varchar", MdType.STRING),
    LONG_TEXT("text-long", "blob", MdType.STRING),
    BOOLEAN("boolean", "boolean", MdType.BOOLEAN),
    DATE("date", "date", MdType.DATE),
    /**
     * DATE, DATE_TIME and TIMESTAMP all carry MdType.DATE, so dataTypeOf(MdType.DATE) returns
     * DATE.
     */
    DATE_TIME("datetime", "datetime", MdType.DATE),
    TIMESTAMP("timestamp", "timestamp", MdType.DATE),
    INTEGER("number-int", "int", MdType.INTEGER),
    LONG("number-long", "bigint", MdType.LONG),
    DOUBLE("number-double", "double", MdType.DOUBLE),
    DECIMAL("number-decimal", "decimal", MdType.BIG_DECIMAL),
    /**
     * SEQUENCE shares MdType.LONG with LONG, so "sequence" comes back from dataTypeOf as LONG.
     */
    SEQUENCE("sequence", "bigint", MdType.LONG),
    UNKNOWN("unknown", "unknown", MdType.UNKNOWN);

    companion object {
        /**
         * Unknown codes are absent here, so mdType falls back to MdType.UNKNOWN.
         */
        private val mdTypeMap: Map<String, MdType> = buildMap {
            DataType.entries.forEach { dataType -> put(dataType.code, dataType.mdType) }
        }

        // First declared DataType wins for each MdType
        private val dataTypeMap: Map<String, DataType> = buildMap {
            DataType.entries.forEach{ dataType ->
                putIfAbsent(dataType.mdType.code, dataType)
            }
        }

        @JvmStatic
        fun mdType(code: String): MdType {
            // Keys are codes, not dbTypes: mdType("text-long") gives STRING, but mdType("varchar")
            // gives UNKNOWN.
            return mdTypeMap[code] ?: MdType.UNKNOWN
        }

        @JvmStatic
        fun dataTypeOf(mdType: MdType?): DataType {
            // A null MdType, or one with no entry, yields UNKNOWN.
            return mdType?.code?.let { dataTypeMap[it] } ?: UNKNOWN
        }
    }
}
