/*
 * Gathers the ApiMethods scanned from one class and converts them into an ApiFolder with one Api
 * per non-blank path and HTTP method. A caller binds the instance to the shared ApiScanContext
 * class context, adds methods, then calls genApiFolderAndApis, which returns null for a class with
 * no methods.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api

import com.alibaba.bizworks.ide.plugin.domain.apiscan.context.ApiScanContext
import com.alibaba.bizworks.ide.plugin.domain.apiscan.context.ClassContext
import com.alibaba.bizworks.ide.plugin.domain.apiscan.converter.ApiClassConverter
import com.alibaba.bizworks.ide.plugin.domain.apiscan.converter.ApiMethodConverter
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.http.HttpMethod
import com.fasterxml.jackson.annotation.JsonIgnore

/**
 * 定义Java Class或者是Kt Class
 */
class ApiClass {

    @JsonIgnore
    var codeElementRef: CodeElementRef? = null

    var codeFqn: String? = null
    var codeName: String? = null

    var fullApiFolderName: String? = null
    var displayName: String? = null
    var desc: String? = null

    var paths: Paths? = null
    var methods: List<HttpMethod>? = null

    var apiMethods: MutableList<ApiMethod> = ArrayList()

    /**
     * Throws a NullPointerException if ApiScanContext holds no class context.
     */
    fun context(): ClassContext {
        return ApiScanContext.classContext!!
    }

    fun bindToContext() {
        val parseContext = context()
        // Stored both under the key and in apiClass, so either lookup reaches this instance.
        parseContext.setProp(API_CLASS_CONTEXT_KEY, this)
        parseContext.apiClass = this
    }

    fun addApiMethod(apiMethod: ApiMethod) {
        apiMethods.add(apiMethod)
    }

    fun genApiFolderAndApis(): ApiFolder? {
        if (apiMethods.isEmpty()) {
            return null
        }

        val apiFolder = ApiClassConverter.INSTANCE.toApiFolder(this);
        val apiList = apiMethods.flatMap { toApis(it) }
        apiFolder.apis = apiList
        return apiFolder
    }

    private fun toApis(apiMethod: ApiMethod): List<Api> {
        // A method without paths, or with null methods, adds no Api; for paths /a, blank and /b
        // with GET and POST, four Apis result.
        val methodPaths = apiMethod.paths ?: return emptyList()

        // one Api per non-blank path and HTTP method
        return methodPaths.paths()
                .filterNot { it.isBlank() }
                .flatMap { path ->
                    apiMethod.methods?.map { method ->
                        val httpApi = ApiMethodConverter.INSTANCE.toApi(apiMethod)
                        with(httpApi) {
                            // Path and method are set after conversion, so each path and method
                            // pair gets its own Api.
                            this.path = path
                            this.method = method
                        }
                        httpApi
                    } ?: emptyList()
                }
    }

    companion object {
        const val API_CLASS_CONTEXT_KEY = "API_CLASS_CONTEXT_KEY"
    }

}
