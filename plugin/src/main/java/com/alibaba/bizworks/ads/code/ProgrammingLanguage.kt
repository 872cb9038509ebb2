/*
 * Lists the supported programming languages, each with a string code that Jackson turns into a
 * constant through the factory below.
 */
package com.alibaba.bizworks.ads.code

import com.alibaba.bizworks.ide.common.utils.Enums
import com.fasterxml.jackson.annotation.JsonCreator

enum class ProgrammingLanguage(val code: String) {
    JAVA("java");

    companion object {
        @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
        @JvmStatic
        fun from(code: String?): ProgrammingLanguage {
            // The lookup keys on each constant's code and passes JAVA as the fallback argument;
            // the !! throws if it still returns null.
            return Enums.getEnum(ProgrammingLanguage::class.java, code, JAVA) { it.code }!!
        }
    }
}
