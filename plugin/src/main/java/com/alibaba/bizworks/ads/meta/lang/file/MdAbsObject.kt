/*
 * Base for object-like files that adds a simple name, generics text, a package and relationships.
 * Every relationship list assigned goes through applyOwner with this object as owner.
 * getRelationshipMap then indexes that stored list by name.
 */
package com.alibaba.bizworks.ads.meta.lang.file

import com.alibaba.bizworks.ads.meta.lang.element.MdRelationship
import com.alibaba.bizworks.ads.meta.lang.element.applyOwner
import com.fasterxml.jackson.annotation.JsonIgnore
import org.javers.core.metamodel.annotation.DiffIgnore

abstract class MdAbsObject : MdFile() {
    open var simpleName: String? = null
    var genericsText: String? = null
    var additionalInformation: String? = null

    open var pkg: String? = null
    @get:DiffIgnore
    var relationships: List<MdRelationship>? = null
        set(value) {
            field = applyOwner(value, this)
        }

    @JsonIgnore
    fun getRelationshipMap(): Map<String?, MdRelationship>? {
        // Relationships with the same name collapse to the last one. An unnamed relationship is
        // keyed under null.
        return relationships?.associateBy { it.name }
    }
}
