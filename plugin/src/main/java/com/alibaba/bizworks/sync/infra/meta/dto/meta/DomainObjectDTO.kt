/*
 * Describes a domain object: its fields, methods and relationships, plus an optional parent in
 * extends. root and objectType have no default, so they stay null until set.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

import com.alibaba.bizworks.ide.common.meta.MdKind

class DomainObjectDTO : FileMetaDTO() {
    var description: String? = null
    var namespace: String? = null
    var uuid: String? = null
    var fields: List<FieldDTO>? = null
    var methods: List<MethodDTO>? = null
    var commitId: String? = null
    var module: ModuleDTO? = null
    var relationships: List<RelationshipDTO>? = null
    var root: Boolean? = null
    var objectType: String? = null
    var extends: ExtendsDTO? = null
    var kind: MdKind = MdKind.DOMAIN_OBJECT
    var versionNumber: String? = null
}
