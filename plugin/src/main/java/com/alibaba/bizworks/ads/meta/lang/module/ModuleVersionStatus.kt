/*
 * Lists a module version's lifecycle states with Chinese display labels; Jackson reads a string
 * through from, which hands Enums.getEnum UNKNOWN as the default.
 */
package com.alibaba.bizworks.ads.meta.lang.module

import com.alibaba.bizworks.ide.common.utils.Enums
import com.fasterxml.jackson.annotation.JsonCreator

enum class ModuleVersionStatus(val displayName: String) {
    DRAFT("开发中"),

    PUBLISH("已发布"),
    UNKNOWN("未知"),

    ;

    companion object {
        @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
        @JvmStatic
        fun from(code: String?): ModuleVersionStatus = Enums.getEnum(ModuleVersionStatus::class.java, code, UNKNOWN)!!
    }
}
