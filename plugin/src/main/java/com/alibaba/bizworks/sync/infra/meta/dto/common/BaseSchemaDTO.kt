/*
 * Holds a schema's display name, metadata type, name and namespace; each is nullable and defaults
 * to null.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.common

data class BaseSchemaDTO(
    val displayName: String? = null,
    val metadataType: String? = null,
    val name: String? = null,
    val namespace: String? = null,
)
