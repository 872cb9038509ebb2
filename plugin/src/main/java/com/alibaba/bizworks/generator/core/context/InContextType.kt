package com.alibaba.bizworks.generator.core.context

import com.alibaba.bizworks.ide.common.utils.Enums

import kotlin.jvm.JvmStatic

/**
 * In context type
 * 指示生成过程的输入元数据信息所属范围
 *
 * @property code
 * @property desc
 * @constructor Create empty In context type
 */
enum class InContextType(
    val code: String,
    val desc: String = code
) {

    /**
     * desc falls back to code when omitted, but every entry here passes its own.
     */
    META("meta", "元数据"),

    ADL("adl", "ADL - 资产开发语言"),

    GENERIC("generic", "通用"),

    UNKNOWN("unknown", "未知"),
    ;

    companion object {

        /**
         * From code
         *
         * @param code
         * @return
         */
        @JvmStatic
        fun fromCode(code: String): InContextType {
            // Codes with no match fall back to UNKNOWN instead of throwing.
            val e = Enums.getEnum(InContextType::class.java, code, UNKNOWN)
            // Because of the UNKNOWN fallback, a null here is not expected; !! fails at once if
            // one appears.
            return e!!
        }

    }

}
