/*
 * Lists the strategies a code scan can use for domain dependencies, plus a lookup by name.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model

import com.alibaba.bizworks.ide.common.utils.Enums

enum class ScanDomainDepStrategy {

    NONE,

    DOMAIN,

    COPY_DOMAIN,

    SPECIAL_STRUCTURE;

    companion object {
        /**
         * Passes NONE to Enums.enumValueOf as the fallback value.
         */
        @JvmStatic
        fun fromCode(name: String): ScanDomainDepStrategy {
            return Enums.enumValueOf(name, NONE)
        }
    }
}
