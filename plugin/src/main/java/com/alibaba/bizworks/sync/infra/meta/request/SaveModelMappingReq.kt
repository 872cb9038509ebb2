/*
 * Carries the request for saving a mapping between a source and a target reference, with forward
 * and reverse field mappings scoped by project, domain, version and commit.
 */
package com.alibaba.bizworks.sync.infra.meta.request

import com.alibaba.bizworks.sync.infra.meta.dto.meta.ExtendsDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.FieldMappingDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ReferenceDTO

/**
 * Every property is nullable and defaults to null, and list elements may be null too.
 */
data class SaveModelMappingReq(
    val projectCode: String? = null,
    val domainCode: String? = null,
    val domainVersion: String? = null,
    val commitId: String? = null,
    val source: ReferenceDTO? = null,
    val target: ReferenceDTO? = null,
    val sourceType: String? = null,
    val targetType: String? = null,
    val fieldMappings: List<FieldMappingDTO?>? = null,
    val reverseMappings: List<FieldMappingDTO?>? = null,
    val extends: ExtendsDTO? = null,
) {
}
