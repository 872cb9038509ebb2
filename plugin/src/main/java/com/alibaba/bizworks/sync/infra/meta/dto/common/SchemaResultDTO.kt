/*
 * Immutable result pairing a FileMetaDTO-typed schema with its commit id and Date-typed
 * modification and creation times.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.common

import com.alibaba.bizworks.sync.infra.meta.dto.meta.FileMetaDTO
import java.util.Date

data class SchemaResultDTO<T : FileMetaDTO>(
    val schema: T? = null,
    val commitId: String? = null,
    val modifiedDate: Date? = null,
    val createDate: Date? = null
)
