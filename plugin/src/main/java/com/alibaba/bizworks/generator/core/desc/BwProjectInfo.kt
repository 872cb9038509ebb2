/*
 * A mutable project description: code, display name and description, all nullable and null by
 * default.
 */
package com.alibaba.bizworks.generator.core.desc

data class BwProjectInfo(

    var code: String? = null,

    var displayName: String? = null,

    var description: String? = null
)
