package com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api

import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.http.HttpMethod

/**
 * One HTTP endpoint: a single path with a single HTTP method, made from an [ApiMethod] (a method
 * mapped to several paths or methods yields one HttpApi for each pair, see ApiClass.toApis).
 */
class HttpApi : Api() {
    /**
     * The scanned method this API was made from.
     */
    var apiMethod: ApiMethod? = null

    var method: HttpMethod? = null
    var path: String? = null

    var regApiGateway: Boolean? = null
    var authPolicy: HttpAuthPolicy? = null

    var headers: List<ApiParam>? = null
    var queries: List<ApiParam>? = null
    var cookies: List<ApiParam>? = null
    var pathParams: List<ApiParam>? = null
    var formParams: List<ApiParam>? = null
    var body: List<ApiParam>? = null
    var bodyType: BodyType? = null
    var responses: Responses? = null

    /**
     * All request parameters, in the order headers, queries, cookies, path, form, body; missing
     * lists are skipped.
     */
    fun allParams(): List<ApiParam> =
        listOfNotNull(headers, queries, cookies, pathParams, formParams, body).flatten()

    /**
     * The method and path identify an HTTP API, e.g. "GET /users/{id}"; scanning uses it to drop
     * duplicates.
     */
    override fun idString(): String = "$method $path"
}
