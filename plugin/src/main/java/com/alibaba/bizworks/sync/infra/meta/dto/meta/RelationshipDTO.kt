/*
 * Describes a relationship to another object, with type and multiplicity as plain strings. kind
 * defaults to RELATIONSHIP.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

import com.alibaba.bizworks.ads.meta.lang.element.RelationshipFieldMapping
import com.alibaba.bizworks.ide.common.meta.MdKind

class RelationshipDTO : MetaDTO() {
    var kind = MdKind.RELATIONSHIP
    var description: String? = null
    var uuid: String? = null
    var relatedObject: ReferenceDTO? = null
    var type: String? = null
    var multiplicity: String? = null
    /**
     * Holds RelationshipFieldMapping elements from the metadata language package as they are, not
     * RelationshipFieldMappingDTO.
     */
    var fieldMappings: MutableList<RelationshipFieldMapping?>? = null
}
