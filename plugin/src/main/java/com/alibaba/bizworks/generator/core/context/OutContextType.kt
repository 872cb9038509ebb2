package com.alibaba.bizworks.generator.core.context

import com.alibaba.bizworks.ide.common.utils.Enums

import kotlin.jvm.JvmStatic

/**
 * Out context type
 * 指示：生成过程的输出内容类型
 *
 * @property code
 * @property desc
 * @constructor Create empty Out context type
 */
enum class OutContextType(
    val code: String,
    val desc: String = ""
) {

    /**
     * Unlike InContextType, an omitted desc here becomes an empty string, not the code.
     */
    ADL("adl", "ADL - 资产开发语言"),

    CODE("code", "代码"),

    DOC("doc", "文档"),

    /**
     * plantuml 生成的 dsl 或者图片
     * 1. 既可以是 dsl
     * 2. 也可以是 图片
     */
    PLANTUML("plantuml", "PlantUML"),

    GENERIC("generic", "通用"),

    UNKNOWN("unknown", "未知"),;

    companion object {

        /**
         * From code
         *
         * @param code
         * @return
         */
        @JvmStatic
        fun fromCode(code: String): OutContextType {
            // Codes with no match fall back to UNKNOWN, and !! fails at once if null still comes
            // back.
            return Enums.getEnum(OutContextType::class.java, code, UNKNOWN)!!
        }

    }

}
