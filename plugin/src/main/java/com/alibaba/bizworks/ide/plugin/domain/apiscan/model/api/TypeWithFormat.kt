/*
 * Pairs an API data type with an optional format string; the constants give shared values, and
 * DATE and DATE_TIME take both parts from their OasFormat entries.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api

data class TypeWithFormat(
    val type: ApiDataType,
    val format: String? = null
) {
    constructor(f: OasFormat) : this(f.type, f.format)

    companion object {
        val NULL = TypeWithFormat(type = ApiDataType.NULL)
        val BOOLEAN = TypeWithFormat(type = ApiDataType.BOOLEAN)
        val OBJECT = TypeWithFormat(type = ApiDataType.OBJECT)
        val ARRAY = TypeWithFormat(type = ApiDataType.ARRAY)
        val FILE = TypeWithFormat(type = ApiDataType.FILE)
        val DATE = TypeWithFormat(OasFormat.DATE)
        val DATE_TIME = TypeWithFormat(OasFormat.DATE_TIME)
    }
}
