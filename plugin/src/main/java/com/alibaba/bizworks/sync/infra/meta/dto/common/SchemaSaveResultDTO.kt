/*
 * Names a saved schema and its commit id; only schemaName is mutable.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.common

data class SchemaSaveResultDTO(
    var schemaName: String? = null,
    val schemaNamespace: String? = null,
    val commitId: String? = null,
)
