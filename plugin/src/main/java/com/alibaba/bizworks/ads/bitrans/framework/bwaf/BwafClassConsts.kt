/*
 * Fully qualified names of the runtime Response and QueryCondition classes, kept as compile-time
 * string constants.
 */
package com.alibaba.bizworks.ads.bitrans.framework.bwaf

object BwafClassConsts {
    const val RESPONSE: String = "com.alibaba.bizworks.core.runtime.common.Response"
    const val QUERY_CONDITION: String = "com.alibaba.bizworks.core.runtime.common.QueryCondition"
}
