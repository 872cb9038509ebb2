/*
 * Turns HTTP method strings into enum values, with ALL as the fallback for blank input and
 * ALL_METHODS listing every concrete method, without ALL.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.model.http

import com.alibaba.bizworks.ide.common.utils.Enums
import com.fasterxml.jackson.annotation.JsonCreator
import kotlin.jvm.JvmStatic

enum class HttpMethod(val code: String) {
    GET("GET"),
    PUT("PUT"),
    POST("POST"),
    DELETE("DELETE"),
    OPTIONS("OPTIONS"),
    HEAD("HEAD"),
    PATCH("PATCH"),

    ALL("ALL")
    ;

    companion object {
        @JvmStatic
        val ALL_METHODS: List<HttpMethod> = listOf(GET, PUT, POST, DELETE, OPTIONS, HEAD, PATCH)

        /**
         * Passes ALL to Enums.getEnum as the default; the !! throws if that call still returns
         * null.
         */
        @JvmStatic
        @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
        fun from(code: String?): HttpMethod = Enums.getEnum(
            HttpMethod::class.java,
            code,
            ALL
        )!!

        /**
         * Looks for a dotted method name in the text: "RequestMethod.POST" lowercases to
         * "requestmethod.post", which contains ".post" and gives POST. List order decides when
         * several match, and with no match the lowercased text goes to from.
         */
        fun preferMethod(method: String) =
            if (method.isBlank()) {
                ALL
            } else {
                val lowerCase = method.lowercase()
                ALL_METHODS.firstOrNull { lowerCase.contains(".${it.code.lowercase()}") }
                    ?: from(lowerCase)
            }

        // identity check: callers receive this exact list as the "all methods" marker
        @JvmStatic
        fun isAllMethods(methods: List<HttpMethod>?) = ALL_METHODS === methods
    }

    override fun toString(): String {
        return code
    }
}
