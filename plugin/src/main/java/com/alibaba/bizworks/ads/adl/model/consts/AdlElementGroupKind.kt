/*
 * Lists the groups an element kind can belong to, each with a code and a display description.
 */
package com.alibaba.bizworks.ads.adl.model.consts

import kotlin.jvm.JvmStatic

/**
 * Adl 元素分组
 */
enum class AdlElementGroupKind(val code: String, val desc: String = "") {

    MODEL("model", "模型"),
    MEMBER("member", "成员"),
    NORMAL("normal", "一般元素");

    companion object {

        @JvmStatic
        fun fromCode(code: String): AdlElementGroupKind? {
            // Matching ignores case; an unknown code gives null.
            return values().firstOrNull { it.code.equals(code, true) }
        }
    }

}
