/*
 * Reads paths and methods from a possibly null RequestMapping. Paths come from value, else path,
 * else an empty list, and a null mapping gives Paths.nil().
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.model.spring

import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.Paths
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.http.HttpMethod

fun RequestMapping?.getHttpPaths(): Paths =
    if (this == null) {
        Paths.nil()
    } else {
        Paths(this.value?.toList() ?: this.path?.toList() ?: emptyList())
    }

fun RequestMapping?.getHttpMethods(): List<HttpMethod> =
    if (this == null) {
        HttpMethod.ALL_METHODS
    } else {
        val methods = this.method?.map { getHttpMethodFromString(it) }?.distinct()
           ?: HttpMethod.ALL_METHODS
        // ALL mixed with other methods is dropped, so [ALL, GET] gives [GET]. ALL alone returns
        // the ALL_METHODS instance that isAllMethods checks by identity, and an empty method array
        // yields an empty list.
        if (methods.contains(HttpMethod.ALL)) {
            if (methods.size > 1) {
                methods.minus(HttpMethod.ALL)
            } else {
                HttpMethod.ALL_METHODS
            }
        } else {
            methods
        }
    }
