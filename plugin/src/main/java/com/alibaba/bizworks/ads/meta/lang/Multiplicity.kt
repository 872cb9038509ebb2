/*
 * Enumerates the multiplicities at the two ends of a relationship, written to JSON as their code
 * and read back through fromCode.
 */
package com.alibaba.bizworks.ads.meta.lang

import com.alibaba.bizworks.ide.common.utils.Enums
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

/**
 * 关系的两端多重性。
 */
enum class Multiplicity(@JsonValue val code: String, val desc: String) {
    ONE_TO_ONE("1-1", "1:1"),

    ONE_TO_MANY("1-N", "1:1..*"),

    ONE_TO_ZERO_ONE("0-1", "1:0..1"),

    ONE_TO_ZERO_MANY("0-N", "1:0..*"),

    ZERO_ONE_TO_ONE("0-1:1", "0..1:1"),

    ZERO_MANY_TO_ONE("0-N:1", "0..*:1"),

    MANY_TO_ONE("1-N:1", "1..*:1"),

    AUTO("auto", "auto"),

    UNKNOWN("unknown", "unknown");

    companion object {
        /**
         * Jackson deserializes through this method: a code match such as 1-N gives ONE_TO_MANY,
         * and otherwise a second lookup without the code selector runs with UNKNOWN as its
         * default.
         */
        @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
        @JvmStatic
        fun fromCode(code: String?): Multiplicity {
            var e = Enums.getEnum(Multiplicity::class.java, code, null) {
                it.code
            }
            if (e == null) {
                e = Enums.getEnum(Multiplicity::class.java, code, UNKNOWN)!!
            }
            return e
        }
    }
}
