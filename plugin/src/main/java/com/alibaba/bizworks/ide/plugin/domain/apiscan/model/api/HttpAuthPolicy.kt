package com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api

import com.alibaba.bizworks.ide.common.utils.Enums
import com.fasterxml.jackson.annotation.JsonCreator

/**
 * Authentication policy of an HTTP API, declared in the method's Javadoc tag `@authPolicy`; code
 * is what is sent to the platform.
 */
enum class HttpAuthPolicy(val code: String) {
    /** no authentication */
    NONE("none"),
    BASIC("basic"),
    TOKEN("token"),
    API_KEY("apiKey"),
    OAUTH2("oauth2"),

    /**
     * Any text that matches no other code (or its constant name).
     */
    UNKNOWN("unknown"),
    ;

    companion object {
        /**
         * Case-insensitive match on code, then on the constant name; anything else is UNKNOWN.
         */
        @JvmStatic
        @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
        fun from(code: String?): HttpAuthPolicy =
            Enums.enumValueOfWithName(code?.trim(), UNKNOWN) { it.code }
    }
}
