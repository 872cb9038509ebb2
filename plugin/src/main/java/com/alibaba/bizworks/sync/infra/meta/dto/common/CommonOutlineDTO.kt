/*
 * Immutable record pairing a schema of some FileMetaDTO subtype with its commit id, creator,
 * modifier and Long creation and modification timestamps.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.common

import com.alibaba.bizworks.sync.infra.meta.dto.meta.FileMetaDTO
import com.alibaba.bizworks.sync.infra.user.dto.UserDTO

data class CommonOutlineDTO<T : FileMetaDTO>(
    val commitId: String? = null,
    val creator: UserDTO? = null,
    val gmtCreate: Long? = null,
    val gmtModified: Long? = null,
    val modifier: UserDTO? = null,
    val schema: T? = null
)
