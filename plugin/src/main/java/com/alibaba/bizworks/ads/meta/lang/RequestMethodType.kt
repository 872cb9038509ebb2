/*
 * Pairs each request method code with the fully qualified name of its Spring mapping annotation,
 * and Jackson serializes only the code; fromCode looks a code up and load lists the methods
 * offered.
 */
package com.alibaba.bizworks.ads.meta.lang

import com.fasterxml.jackson.annotation.JsonValue

/**
 * 接口支持的请求类型。
 */

enum class RequestMethodType(
    @JsonValue var code: String,
    var value: String
) {
    POST("POST", "org.springframework.web.bind.annotation.PostMapping"),
    GET("GET", "org.springframework.web.bind.annotation.GetMapping"),
    PUT("PUT", "org.springframework.web.bind.annotation.PutMapping"),
    DELETE("DELETE", "org.springframework.web.bind.annotation.DeleteMapping"),
    REQUEST("REQUEST", "org.springframework.web.bind.annotation.RequestMapping");

    companion object {

        @JvmStatic
        fun fromCode(code: String): RequestMethodType? {
            // Matching ignores case, so "get" finds GET, while an unknown code such as "PATCH"
            // returns null.
            return values().firstOrNull {
                it.code.equals(code, true)
            }
        }

        /**
         * Leaves out REQUEST and builds a new mutable list on every call.
         */
        @JvmStatic
        fun load(): List<RequestMethodType> = mutableListOf(
            POST, GET, PUT, DELETE
        )
    }
}
