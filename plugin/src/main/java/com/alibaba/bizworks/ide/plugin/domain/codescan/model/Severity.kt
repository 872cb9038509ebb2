/*
 * Ranks scan errors from BLOCK, the most serious, down to INFO. ScanError uses ERROR when no
 * severity is given.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model

import com.alibaba.bizworks.ide.common.utils.Enums
import com.fasterxml.jackson.annotation.JsonCreator

/**
 * 代码扫描错误严重程度
 */
enum class Severity {

    /**
     * 阻塞，影响编译、运行
     */
    BLOCK,

    /**
     * 错误，会影响结果
     */
    ERROR,

    /**
     * 警告，不影响结果，但是会自动跳过
     */
    WARNING,

    /**
     * 提示，普通提示
     */
    INFO
    ;

    companion object {
        /**
         * With a delegating creator, Jackson builds a Severity from a single JSON string and
         * passes it here. ERROR is given to Enums.enumValueOf as the fallback value.
         */
        @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
        @JvmStatic
        fun from(code: String): Severity {
            return Enums.enumValueOf(code, ERROR)
        }
    }
}
