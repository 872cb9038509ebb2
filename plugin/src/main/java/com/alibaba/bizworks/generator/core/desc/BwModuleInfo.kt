/*
 * A mutable module description; its four strings default to null and packages defaults to an empty
 * list.
 */
package com.alibaba.bizworks.generator.core.desc

data class BwModuleInfo(

    var code: String? = null,

    var displayName: String? = null,

    var description: String? = null,

    var type: String? = null,

    var packages: List<String> = listOf()
)
