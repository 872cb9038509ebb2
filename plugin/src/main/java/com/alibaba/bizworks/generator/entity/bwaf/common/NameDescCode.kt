/*
 * Holds a display name, description and code, each possibly null.
 */
package com.alibaba.bizworks.generator.entity.bwaf.common

data class NameDescCode(
    val displayName: String? = null,
    val desc: String? = null,
    val code: String? = null
)
