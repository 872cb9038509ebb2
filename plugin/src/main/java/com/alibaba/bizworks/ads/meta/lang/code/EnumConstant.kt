/*
 * Holds one enum constant's name, desc, ordinal and map of named values, all starting null or
 * empty.
 */
package com.alibaba.bizworks.ads.meta.lang.code

class EnumConstant {
    var name: String? = null
    var desc: String? = null
    var ordinal: Int? = null
    var value: Map<String, Any?> = emptyMap()
}
