@file:JvmName("MdOutputKt")

package com.alibaba.bizworks.ads.meta.lang.element

/**
 * output 都统一叫 result
 */
const val OUTPUT_PARAM_NAME = "result"
