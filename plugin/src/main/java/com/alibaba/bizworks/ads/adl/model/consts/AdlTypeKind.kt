package com.alibaba.bizworks.ads.adl.model.consts

import kotlin.jvm.JvmStatic

/**
 * Adl 类型种类
 *
 * - PRIMITIVE primitive string
 * - LIST list type, like list string
 * - MAP map type, like map string string
 * - MODEL model ref, like entity
 * - ENUM 暂时都把 enum 认为是 model 的一种
 */
enum class AdlTypeKind(val code: String, val desc: String = "") {
    PRIMITIVE("primitive"),
    LIST("list"),
    MAP("map"),
    MODEL("model"),

    /**
     * 暂时都把 enum 认为是 model 的一种
     */
    @Deprecated("暂时认为 enum 是 model 的一种")
    ENUM("enum");

    companion object {

        @JvmStatic
        fun fromCode(code: String): AdlTypeKind? {
            // "enum" still resolves to the deprecated ENUM here rather than to MODEL.
            return AdlTypeKind.values().firstOrNull { it.code.equals(code, true) }
        }
    }
}
