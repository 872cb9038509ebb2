/*
 * Bundles a project and business-capability scope and a local commit id with one schema payload.
 */
package com.alibaba.bizworks.sync.infra.meta.request

import com.alibaba.bizworks.sync.infra.meta.dto.meta.FileMetaDTO

/**
 * T must be a FileMetaDTO subtype, and every field is immutable, nullable and null by default.
 */
data class SaveBusinessReq<T : FileMetaDTO>(
    /**
     * 模块所在的项目名称
     */
    val projectCode: String? = null,
    /**
     * 领域名称
     */
    val businessCapabilityCode: String? = null,
    /**
     * 领域版本，beta版本， default版本
     */
    val businessCapabilityVersion: String? = null,
    /**
     * 本地版本号
     */
    val commitId: String? = null,
    val schema: T? = null
)
