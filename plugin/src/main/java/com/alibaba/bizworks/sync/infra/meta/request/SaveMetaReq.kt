/*
 * Bundles a project and domain scope and a local commit id with one schema payload.
 */
package com.alibaba.bizworks.sync.infra.meta.request

import com.alibaba.bizworks.sync.infra.meta.dto.meta.FileMetaDTO

/**
 * Same shape as SaveBusinessReq but keyed by domain, with immutable, nullable fields that default
 * to null.
 */
data class SaveMetaReq<T : FileMetaDTO>(
    /**
     * 模块所在的项目名称
     */
    val projectCode: String? = null,
    /**
     * 领域名称
     */
    val domainCode: String? = null,
    /**
     * 领域版本，beta版本， default版本
     */
    val domainVersion: String? = null,
    /**
     * 本地版本号
     */
    val commitId: String? = null,
    val schema: T? = null
)
