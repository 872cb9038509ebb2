/*
 * Primitive types identified solely by a code string, which is also their canonical text; six
 * shared instances back the lookup in fromCode.
 */
package com.alibaba.bizworks.ads.adl.model.type

import com.alibaba.bizworks.ads.adl.model.consts.AdlTypeKind

class AdlPrimitiveType(val code: String) : AdlType(AdlTypeKind.PRIMITIVE) {

    override val canonicalText: String
        get() = code

    /**
     * Equality uses only code, so a separately constructed instance with code "Date" equals DATE.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdlPrimitiveType) return false

        if (code != other.code) return false

        return true
    }

    override fun hashCode(): Int {
        return code.hashCode()
    }

    companion object {
        val BOOLEAN = AdlPrimitiveType("Boolean")
        val STRING = AdlPrimitiveType("String")
        val INTEGER = AdlPrimitiveType("Integer")
        val NUMBER = AdlPrimitiveType("Number")
        val DATE = AdlPrimitiveType("Date")
        val UNIT = AdlPrimitiveType("Unit")

        @JvmStatic
        fun allPrimitiveTypes(): List<AdlPrimitiveType> {
            return listOf(
                BOOLEAN,
                STRING,
                INTEGER,
                NUMBER,
                DATE,
                UNIT
            )
        }

        /**
         * 如果不存在，则返回 null
         */
        @JvmStatic
        fun fromCode(code: String): AdlPrimitiveType? {
            // Matching is exact and case-sensitive: "string" returns null, while "String" returns
            // STRING.
            return allPrimitiveTypes()
                .firstOrNull { it.code == code }
        }
    }
}
