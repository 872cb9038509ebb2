/*
 * Enumerates element kinds, each with a code, its group and a description; the group ties each
 * kind back to AdlElementGroupKind.
 */
package com.alibaba.bizworks.ads.adl.model.consts

import kotlin.jvm.JvmStatic

/**
 * 模型对象种类
 * - code: 作为编码
 */
enum class AdlElementKind(val code: String, val group: AdlElementGroupKind, val desc: String = "") {

    // 模型
    BOUNDED_CONTEXT("boundedContext", AdlElementGroupKind.MODEL, "上下文"),
    ENTITY("entity", AdlElementGroupKind.MODEL, "实体"),
    VALUE_OBJECT("valueObject", AdlElementGroupKind.MODEL, "值对象"),
    SERVICE("service", AdlElementGroupKind.MODEL, "服务"),
    STRUCT("struct", AdlElementGroupKind.MODEL, "结构对象"),
    ENUM("enum", AdlElementGroupKind.MODEL, "枚举"),
    /**
     * Relationship sits in the normal group even though it is listed among the model kinds.
     */
    RELATIONSHIP("relationship", AdlElementGroupKind.NORMAL, "关系"),

    // 成员
    FIElD("field", AdlElementGroupKind.MEMBER, "字段"),
    FUNCTION("function", AdlElementGroupKind.MEMBER, "函数"),
    PARAMETER("parameter", AdlElementGroupKind.MEMBER, "参数"),
    ANNOTATION("annotation", AdlElementGroupKind.MEMBER, "注解"),

    ;

    companion object {

        @JvmStatic
        fun fromCode(code: String): AdlElementKind? {
            // Case-insensitive code lookup that returns the first match, or null when none
            // matches.
            return values().firstOrNull { it.code.equals(code, true) }
        }
    }

}
