/*
 * Lists the architecture pattern kinds. Jackson writes each one as its lowercase name through
 * code, and reads it back through from, which gives Enums.getEnum UNKNOWN as the default and
 * matches on code.
 */
package com.alibaba.bizworks.ide.domain.archpattern

import com.alibaba.bizworks.ide.common.utils.Enums
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

enum class ArchPatternType {
    MVC,
    DDD,
    NONE,
    UNKNOWN,
    ;

    @JsonValue
    val code: String = name.lowercase()

    companion object {
        @JvmStatic
        @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
        fun from(code: String?): ArchPatternType = Enums.getEnum(ArchPatternType::class.java, code, UNKNOWN) { it.code }!!
    }

}
