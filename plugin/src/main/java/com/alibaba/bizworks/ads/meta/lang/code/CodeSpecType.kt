/*
 * Lists the two kinds of code spec; Jackson builds one from a single string through from(), which
 * passes DECLARATION to Enums.getEnum as the fallback.
 */
package com.alibaba.bizworks.ads.meta.lang.code

import com.alibaba.bizworks.ide.common.utils.Enums
import com.fasterxml.jackson.annotation.JsonCreator

enum class CodeSpecType {
    DECLARATION,
    TYPE;

    companion object {
        @JvmStatic
        @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
        fun from(code: String?): CodeSpecType {
            return Enums.getEnum(CodeSpecType::class.java, code, DECLARATION)!!
        }
    }
}
