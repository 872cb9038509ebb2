/*
 * Turns a scope kind string from rule configuration into an enum constant, with UNKNOWN as the
 * fallback.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic.basicclass

import com.alibaba.bizworks.ide.common.utils.Enums
import com.fasterxml.jackson.annotation.JsonCreator

enum class BcrScopeType(val code: String) {
    INCLUDE("include"),
    EXCLUDE("exclude"),
    UNKNOWN("unknown");

    companion object {
        @JvmStatic
        @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
        fun from(code: String): BcrScopeType {
            // Matches on code first; a miss retries the lookup without the code selector and falls
            // back to UNKNOWN.
            return Enums.getEnum(BcrScopeType::class.java, code, null) { it.code }
                ?: Enums.getEnum(BcrScopeType::class.java, code, UNKNOWN)!!
        }
    }
}
