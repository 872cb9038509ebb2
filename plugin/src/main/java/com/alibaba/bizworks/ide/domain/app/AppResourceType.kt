/*
 * Enumerates application resource types, using UNKNOWN as the default passed to the lookup in
 * from.
 */
package com.alibaba.bizworks.ide.domain.app

import com.alibaba.bizworks.ide.common.utils.Enums
import com.fasterxml.jackson.annotation.JsonCreator

/**
 * 应用资源类型
 */
enum class AppResourceType {
    CODE,
    UNKNOWN,;

    companion object {
        /**
         * Jackson builds this enum by passing the raw JSON value to from.
         */
        @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
        @JvmStatic
        fun from(code: String?): AppResourceType {
            return Enums.getEnum(AppResourceType::class.java, code, UNKNOWN)!!
        }
    }
}
