/*
 * Holds the parameters for a detail-metadata request: project, domain code and version, and a
 * schema name, all nullable so the request can be built empty and filled later.
 */
package com.alibaba.bizworks.sync.infra.meta.request

data class GetDetailMetaReq(
    var projectCode: String? = null,
    var domainCode: String? = null,
    var domainVersion: String? = null,
    var schemaName: String? = null,
    var getSuper: Boolean = false
)
