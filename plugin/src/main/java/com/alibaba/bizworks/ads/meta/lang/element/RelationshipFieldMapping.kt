/*
 * Pairs a field name with its related field name; equality compares both values.
 */
package com.alibaba.bizworks.ads.meta.lang.element

import org.javers.core.metamodel.annotation.ValueObject

@ValueObject
data class RelationshipFieldMapping(
        var fieldName: String? = null,
        var relatedFieldName: String? = null
)
