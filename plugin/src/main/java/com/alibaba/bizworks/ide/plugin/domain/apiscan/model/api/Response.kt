package com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api

/**
 * One response of an HTTP API: the status code with its body type.
 */
class Response {
    var name: String? = null
    var displayName: String? = null
    var desc: String? = null

    /**
     * The response used when no other matches; the scanned method's return is the default one.
     */
    var default: Boolean = false
    var httpStatusCode: Int? = null
    var typeInfo: ApiTypeInfo? = null
    var mock: String? = null
}
