/*
 * Holds the schema name, schema namespace and commit id returned for a metadata result.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

class MetadataResultDTO {
    var schemaName: String? = null
    var schemaNamespace: String? = null
    var commitId: String? = null
}
