/*
 * Lists the merge strategies SKIP, OVERWRITE, APPEND and MERGE, each keyed by a code string that
 * lookups match case-insensitively, and Jackson turns a JSON string into an entry through the same
 * lookup.
 */
package com.alibaba.bizworks.generator.core.merge

import com.fasterxml.jackson.annotation.JsonCreator

enum class GenMergeStrategy(
    val code: String,
    val desc: String = code,
) {
    SKIP("SKIP","跳过"),
    OVERWRITE("OVERWRITE","覆盖"),
    APPEND("APPEND","追加"),
    MERGE("MERGE","合并"),
    ;

    companion object {
        @JvmStatic
        @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
        fun fromCode(code: String?): GenMergeStrategy? {
            // A null or unmatched code yields null here, and fromCodeWithDefault then substitutes
            // OVERWRITE unless the caller passes another default.
            return GenMergeStrategy.entries.firstOrNull { it.code.equals(code, true) }
        }

        @JvmStatic
        fun fromCodeWithDefault(code: String?, default: GenMergeStrategy = OVERWRITE):GenMergeStrategy {
            return fromCode(code) ?: default
        }


    }

}
