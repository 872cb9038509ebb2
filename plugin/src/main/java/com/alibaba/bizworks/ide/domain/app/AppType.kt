/*
 * Application type enum whose from factory, used by Jackson for JSON values, passes UNKNOWN to
 * Enums.getEnum as default.
 */
package com.alibaba.bizworks.ide.domain.app

import com.alibaba.bizworks.ide.common.utils.Enums
import com.fasterxml.jackson.annotation.JsonCreator

enum class AppType {
    CENTER,
    UNKNOWN,;

    companion object {
        @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
        @JvmStatic
        fun from(code: String?): AppType {
            return Enums.getEnum(AppType::class.java, code, UNKNOWN)!!
        }
    }
}
