/*
 * Enumerates the origin kinds of a file and maps them to and from a lowercase JSON code.
 */
package com.alibaba.bizworks.ads.meta.lang.file

import com.alibaba.bizworks.ide.common.utils.Enums
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

/**
 * 来源类型。
 */
enum class OriginType {
    //PAAS平台
    PLATFORM,
    //以代码形式托管的
    CODE,
    //假端
    FAKE,
    UNKNOWN;

    /**
     * JSON writes this lowercase form (PLATFORM becomes platform), so from matches on code rather
     * than on name.
     */
    @JsonValue
    val code: String = name.lowercase()

    companion object {
        @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
        @JvmStatic
        fun from(code: String?): OriginType {
            return Enums.getEnum(OriginType::class.java, code, UNKNOWN) { it: OriginType -> it.code }!!
        }
    }
}
