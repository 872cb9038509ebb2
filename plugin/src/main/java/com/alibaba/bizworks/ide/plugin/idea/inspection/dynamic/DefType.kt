package com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic

import com.alibaba.bizworks.ide.common.utils.Enums
import com.fasterxml.jackson.annotation.JsonCreator

/**
 * Each code is the string from() tries first, e.g. "typeParameter" gives TYPE_PARAMETER; the
 * constant name is only tried after that.
 */
enum class DefType(val code: String) {
    CLASS("class"),
    TYPE_PARAMETER("typeParameter"),
    ABSTRACT("abstract"),
    INTERFACE("interface"),
    ANNOTATION("annotation"),
    ENUM("enum"),
    UNKNOWN("unknown");

    companion object {
        // Match by code first, then fall back to lookup by name with UNKNOWN as default
        @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
        @JvmStatic
        fun from(code: String): DefType {
            return Enums.getEnum(DefType::class.java, code, null) { it.code }
                ?: Enums.getEnum(DefType::class.java, code, UNKNOWN)!!
        }
    }
}
