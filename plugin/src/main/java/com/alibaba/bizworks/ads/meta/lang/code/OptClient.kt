/*
 * Names the clients that can last modify a code spec; Jackson builds one from a single string
 * through from(), which passes IDE to Enums.getEnum as the fallback.
 */
package com.alibaba.bizworks.ads.meta.lang.code

import com.alibaba.bizworks.ide.common.utils.Enums
import com.fasterxml.jackson.annotation.JsonCreator

enum class OptClient {
    IDE,
    APP_CODEGEN,
    MODEL_CENTER;

    companion object {
        @JvmStatic
        @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
        fun from(code: String?): OptClient {
            return Enums.getEnum(OptClient::class.java, code, IDE)!!
        }
    }
}
