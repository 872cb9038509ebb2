package com.alibaba.bizworks.ide.domain.consts

/**
 * Biz length for limit
 */
object BizLength {

    /**
     * Maximum lengths for the API code, display name and description.
     */
    const val API_CODE_LENGTH = 80
    const val API_DISPLAY_NAME_LENGTH = 100
    const val API_DESC_LENGTH = 255

}
