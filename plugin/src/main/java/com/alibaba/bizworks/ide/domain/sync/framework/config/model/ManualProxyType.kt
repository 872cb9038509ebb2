/*
 * Lists manual proxy protocols, with UNKNOWN as a fallback.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config.model

import com.alibaba.bizworks.ide.common.utils.Enums
import com.fasterxml.jackson.annotation.JsonCreator
import kotlin.jvm.JvmStatic

enum class ManualProxyType {
    HTTP, SOCKS, UNKNOWN;

    companion object {
        /**
         * Jackson passes the raw value to from, which calls Enums.getEnum with UNKNOWN as the
         * default argument.
         */
        @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
        @JvmStatic
        fun from(name: String?): ManualProxyType {
            return Enums.getEnum(ManualProxyType::class.java, name, UNKNOWN)!!
        }
    }
}
