/*
 * Holds the parameters for a metadata listing by namespace and version, with an optional list of
 * type names.
 */
package com.alibaba.bizworks.sync.infra.meta.request

data class ListMetadataReq(
    var namespace: String? = null,
    var version: String? = null,
    var types: List<String>? = null,
    var getSuper: Boolean = false
)
