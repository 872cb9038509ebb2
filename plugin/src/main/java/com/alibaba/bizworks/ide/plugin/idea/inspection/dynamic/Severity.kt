package com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic

import com.alibaba.bizworks.ide.common.utils.Enums
import com.fasterxml.jackson.annotation.JsonCreator

enum class Severity(val code: String) {
    ERROR("error"),
    WARNING("warning"),
    WEAK("weak"),
    UNKNOWN("unknown");

    companion object {
        // Match by code first, then fall back to lookup by name with UNKNOWN as default
        @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
        @JvmStatic
        fun from(code: String): Severity {
            // Passing null as the default lets a code miss fall through to the name lookup, so
            // "warning" and "WARNING" both resolve.
            return Enums.getEnum(Severity::class.java, code, null) { it.code }
                ?: Enums.getEnum(Severity::class.java, code, UNKNOWN)!!
        }
    }
}
