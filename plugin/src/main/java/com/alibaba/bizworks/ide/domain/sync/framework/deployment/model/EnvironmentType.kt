package com.alibaba.bizworks.ide.domain.sync.framework.deployment.model

import com.alibaba.bizworks.ide.common.utils.Enums
import com.fasterxml.jackson.annotation.JsonCreator

/**
 * Lookup order matters: a code such as "staging" matches STAG first, and a name such as "STAG"
 * matches only on the second pass.
 */
enum class EnvironmentType(var code: String) {
    DEVELOP("developing"),
    TESTING("testing"),
    PRODUCTION("production"),

    STAG("staging"),
    UNKNOWN("unknown");


    companion object {
        const val ENV_KEY = "env"

        // Looks the code up by enum code first, then by enum name, falling back to UNKNOWN
        @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
        @JvmStatic
        fun from(code: String?): EnvironmentType {
            // The null default lets a code miss fall through to the name lookup. Only the second
            // lookup supplies UNKNOWN.
            return Enums.getEnum(EnvironmentType::class.java, code, null) { it.code }
                ?: Enums.getEnum(EnvironmentType::class.java, code, UNKNOWN)!!
        }
    }
}
