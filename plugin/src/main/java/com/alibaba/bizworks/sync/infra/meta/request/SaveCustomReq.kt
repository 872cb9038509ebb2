/*
 * Pairs a module version with one FileMetaDTO-typed schema, and both default to null.
 */
package com.alibaba.bizworks.sync.infra.meta.request

import com.alibaba.bizworks.sync.infra.meta.dto.meta.FileMetaDTO

data class SaveCustomReq<T : FileMetaDTO>(
    /**
     * 模块版本
     */
    val moduleVersion: String?=null,
    val schema: T?=null
)
