/*
 * Carries a domain event's metadata, its list of fields, and a kind fixed by default to
 * DOMAIN_EVENT.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

import com.alibaba.bizworks.ide.common.meta.MdKind

class DomainEventDTO : FileMetaDTO() {
    var description: String? = null
    var namespace: String? = null
    var uuid: String? = null
    var commitId: String? = null
    var module: ModuleDTO? = null
    var kind: MdKind = MdKind.DOMAIN_EVENT
    var fields: List<FieldDTO>? = null
}
