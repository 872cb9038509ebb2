/*
 * Holds three server error code strings as compile-time constants, each named by its condition.
 */
package com.alibaba.bizworks.ide.common.exception

object ServerErrorCode {
    const val NO_TEMPLATE_VERSION = "BWE_04010005"
    const val NOT_EXIST_META = "BWE_03050000"
    const val NOT_EXIST_REPO = "BWE_03010031"
}
