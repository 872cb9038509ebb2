/*
 * Request data class locating a custom object schema by project, domain code and version, schema
 * name and namespace.
 */
package com.alibaba.bizworks.sync.infra.meta.request

data class GetDetailCustomReq(var projectCode: String? = null, var domainCode: String? = null, var domainVersion: String? = null,
                              var schemaName: String? = null, var namespace: String? = null, var getSuper: Boolean = false)
