/*
 * Holds a Spring request mapping's attributes as nullable string arrays and turns a single method
 * string into an HttpMethod.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.model.spring

import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.http.HttpMethod

class RequestMapping {
    var name: String? = null
    var value: Array<String>? = null
    var path: Array<String>? = null
    var method: Array<String>? = null
    var params: Array<String>? = null
    var headers: Array<String>? = null
    var consumes: Array<String>? = null
    var produces: Array<String>? = null

    companion object

    /**
     * Only the text before the first comma counts, so "GET,POST" is read as "GET". A null or blank
     * value gives ALL.
     */
    fun getHttpMethodFromString(theMethod: String?): HttpMethod {
        return if (theMethod == null) {
            HttpMethod.ALL
        } else {
            var method = theMethod
            if (method.contains(",")) {
                method = method.substringBefore(",")
            }
            if (method.isBlank()) {
                HttpMethod.ALL
            } else {
                // "RequestMethod.GET" loses its prefix and becomes "GET", and a qualified
                // "annotation.RequestMethod.PUT" keeps what follows the last prefix, "PUT".
                if (method.startsWith("RequestMethod.")) {
                    HttpMethod.from(method.removePrefix("RequestMethod."))
                } else if (method.contains("RequestMethod.")) {
                    HttpMethod.from(method.substringAfterLast("RequestMethod."))
                } else {
                    HttpMethod.from(method)
                }
            }
        }

    }
}
