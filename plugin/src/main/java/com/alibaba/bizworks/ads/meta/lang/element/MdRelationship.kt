/*
 * Describes a link from an owning object to a related object, with its type, multiplicity and
 * field mappings. It can fill in a missing name by hashing those parts, so the same parts always
 * give the same name.
 */
package com.alibaba.bizworks.ads.meta.lang.element

import com.alibaba.bizworks.ads.meta.lang.MdReference
import com.alibaba.bizworks.ads.meta.lang.Multiplicity
import com.alibaba.bizworks.ads.meta.lang.RelationshipType
import com.alibaba.bizworks.ide.common.utils.DigestUtils

class MdRelationship : MdElement() {
    var relatedObject: MdReference? = null
    var type: RelationshipType? = null
    var multiplicity: Multiplicity? = null
    var fieldMappings: List<RelationshipFieldMapping>? = null

    /**
     * Replaces any existing mappings with a single mapping. The fieldName getter reads only the
     * first mapping.
     */
    fun setFieldName(fieldName: String, relatedFieldName: String? = null) {
        this.fieldMappings = listOf(RelationshipFieldMapping(fieldName, relatedFieldName))
    }

    val fieldName: String? get() {
        return fieldMappings?.firstOrNull()?.fieldName
    }

    fun generateAndFillName(): String {
        // An existing non-blank name is kept, so a hand-set name survives regeneration.
        if (name.isNullOrBlank()) {
            this.name = generateId()
        }
        return this.name!!
    }

    private fun generateId(): String {
        // Null parts appear as the text "null" in the key, for example "null_null_null_null" when
        // nothing is set.
        val key = "${fieldName}_${relatedObject?.validQname()}_${type?.code}_${multiplicity?.code}"
        return "rel" + DigestUtils.sha256(key)
    }

    val newDisplayName: String get() {
        val fn: String? = fieldName
        val theDisplayName = displayName
        // A blank field name with a display name returns that display name. Otherwise the result
        // is like "orders Many Customer", with "null" for any missing part.
        return if (fn.isNullOrBlank() && !theDisplayName.isNullOrBlank()) theDisplayName else "${fn} ${multiplicity?.desc} ${relatedObject?.name}"
    }
}
