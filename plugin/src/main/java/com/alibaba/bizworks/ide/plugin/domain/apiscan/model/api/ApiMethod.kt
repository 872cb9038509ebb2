/*
 * Models one HTTP endpoint found by an API scan: its paths, allowed HTTP methods, parameters split
 * by location, body type and responses. Parameters arrive as one flat list through setParams,
 * which sorts them into the per-location lists. setMethodIfMissed later fills in a single default
 * method only when no explicit method list is present. The code element reference is left out of
 * JSON output.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api

import com.alibaba.bizworks.ide.common.ext.SimpleExtensible
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.http.HttpMethod
import com.fasterxml.jackson.annotation.JsonIgnore

class ApiMethod : SimpleExtensible() {
    var regApiGateway: Boolean? = null

    var authPolicy: HttpAuthPolicy? = null

    @JsonIgnore
    var codeElementRef: CodeElementRef? = null
    var codeName: String? = null
    var displayName: String? = null
    var desc: String? = null
    var paths: Paths? = null
    var methods: List<HttpMethod>? = null
    var headers: List<ApiParam>? = null
    var queries: List<ApiParam>? = null
    var cookies: List<ApiParam>? = null
    var pathParams: List<ApiParam>? = null
    var formParams: List<ApiParam>? = null
    var body: List<ApiParam>? = null
    var bodyType: BodyType? = null
    var bodyHasFile: Boolean = false
    var responses: Responses? = null

    /**
     * Groups by location and overwrites all six lists on every call; a location with no parameters
     * gets null rather than an empty list, and parameters whose location is null are dropped.
     */
    fun setParams(apiParams: List<ApiParam>) {
        val groupedParams = apiParams.groupBy { it.location }
        headers = groupedParams[ApiParamIn.HEADER]
        queries = groupedParams[ApiParamIn.QUERY]
        cookies = groupedParams[ApiParamIn.COOKIE]
        pathParams = groupedParams[ApiParamIn.PATH]
        formParams = groupedParams[ApiParamIn.FORM]
        body = groupedParams[ApiParamIn.BODY]
    }

    // True only when methods is non-empty and is not the shared ALL_METHODS instance
    fun hasAnnoMethod(): Boolean {
        return !(methods == null || methods!!.isEmpty() || methods === HttpMethod.ALL_METHODS)
    }

    /**
     * An explicit method list is kept as is; a null, empty or ALL_METHODS list is replaced, so
     * methods === ALL_METHODS with GET passed in becomes [GET].
     */
    fun setMethodIfMissed(method: HttpMethod) {
        if (hasAnnoMethod()) {
            return
        }
        methods = listOf(method)
    }
}
