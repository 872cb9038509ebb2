package com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api

/**
 * OpenAPI formats of the Java number and date types: the data type they belong to and, for dates,
 * the format string sent with it.
 */
enum class OasFormat(val type: ApiDataType, val format: String? = null) {
    BYTE(ApiDataType.INTEGER),
    INT32(ApiDataType.INTEGER),
    INT64(ApiDataType.INTEGER),
    FLOAT(ApiDataType.NUMBER),
    DOUBLE(ApiDataType.NUMBER),
    DATE(ApiDataType.STRING, "date"),
    DATE_TIME(ApiDataType.STRING, "date-time"),
}
