/*
 * Request data class locating a schema inside a business capability by project, capability code
 * and version, and schema name.
 */
package com.alibaba.bizworks.sync.infra.meta.request

data class GetDetailMetaBusinessReq(var projectCode: String? = null, var businessCapabilityCode: String? = null, var businessCapabilityVersion: String? = null,
                                    var schemaName: String? = null, var getSuper: Boolean = false)
