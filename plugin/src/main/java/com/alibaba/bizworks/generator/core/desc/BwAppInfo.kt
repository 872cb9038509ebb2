/*
 * A mutable app description made of five nullable strings, all defaulting to null.
 */
package com.alibaba.bizworks.generator.core.desc

data class BwAppInfo(

    var code: String? = null,

    var displayName: String? = null,

    var description: String? = null,

    var archPattern: String? = null,

    var version: String? = null
)
