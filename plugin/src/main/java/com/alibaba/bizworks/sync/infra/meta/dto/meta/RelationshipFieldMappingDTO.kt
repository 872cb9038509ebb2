/*
 * Pairs a field name with the name of the matching field on the related object.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

class RelationshipFieldMappingDTO {
    var fieldName: String? = null
    var relatedFieldName: String? = null
}
